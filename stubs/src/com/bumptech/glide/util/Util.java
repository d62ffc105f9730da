// Stand-in for the image loader, written for this project.
package com.bumptech.glide.util;

import android.os.Looper;

public final class Util {
    // Views may only be touched from the main thread.
    public static void assertMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
