// Stand-in for the image loader, written for this project.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

// Centre crop: covers the box, then cuts the overflow evenly from both sides.
public final class CenterCrop extends BitmapTransformation {
    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        // Glide returns the source unchanged when it already matches the box; this stub always
        // rescales and copies.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // max() keeps rounding from leaving the bitmap a pixel short of the box.
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }
}
