// Stand-in for the image loader, written for this project.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private static Glide instance;

    // The application context, so the singleton never pins an Activity.
    private final Context context;
    public final RequestManagerRetriever j = new RequestManagerRetriever(this);

    private Glide(Context context) {
        this.context = context;
    }

    public static synchronized Glide a(Context context) {
        if (instance == null) {
            instance = new Glide(context.getApplicationContext());
        }
        return instance;
    }
}
