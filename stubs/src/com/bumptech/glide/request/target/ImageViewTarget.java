// Stand-in for the image loader, written for this project.
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class ImageViewTarget {
    public final ImageView view;
    // 0 sets the bitmap, 1 a drawable of it.
    private final int mode;

    public ImageViewTarget(ImageView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    // Runs on the UI thread.
    public void onLoaded(Bitmap bitmap) {
        // Glide picks this by subclass, bitmap or drawable target, not by a mode flag.
        if (this.mode == 0) {
            this.view.setImageBitmap(bitmap);
        } else {
            this.view.setImageDrawable(new BitmapDrawable(this.view.getResources(), bitmap));
        }
    }
}
