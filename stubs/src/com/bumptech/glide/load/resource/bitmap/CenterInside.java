// Stand-in for the image loader, written for this project.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

// Centre inside: like fit, but never enlarges.
public final class CenterInside extends BitmapTransformation {
    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        return scale >= 1f ? source : scaleBy(source, scale);
    }
}
