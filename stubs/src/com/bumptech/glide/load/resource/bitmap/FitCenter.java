// Stand-in for the image loader, written for this project.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

// Fit centre: the largest size inside the box that keeps the aspect ratio.
public final class FitCenter extends BitmapTransformation {
    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        // Glide returns the source when it already matches the box exactly.
        return scaleBy(source, Math.min((float) width / source.getWidth(), (float) height / source.getHeight()));
    }
}
