// Stand-in for the image loader, written for this project.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {
    /**
     * Glide's version also takes a bitmap pool; this one allocates every result.
     */
    public abstract Bitmap transform(Bitmap source, int width, int height);

    // At least 1 pixel each way, since a bitmap cannot be empty.
    protected static Bitmap scaleBy(Bitmap source, float scale) {
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }
}
