// Stand-in for the image loader, written for this project.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManagerRetriever {
    private final Glide glide;

    RequestManagerRetriever(Glide glide) {
        this.glide = glide;
    }

    // Managers hold no state of their own, so a fresh one per call will do.
    public RequestManager get(Context context) {
        // Glide instead reuses one manager per activity, fragment or the application.
        return new RequestManager(this.glide, context);
    }
}
