// Stand-in for the image loader, written for this project.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private static Glide instance;

    public final RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever(this);

    // The stand-in keeps no cache or pool, so the one instance needs nothing of the context.
    public static synchronized Glide get(Context context) {
        if (instance == null) {
            instance = new Glide();
        }
        return instance;
    }
}
