// Stand-in for the image loader, written for this project.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class RequestBuilder extends BaseRequestOptions {
    public final Class<?> transcodeClass;
    private String url;

    // A plain HTTP fetch needs neither glide, manager nor context.
    public RequestBuilder(Glide glide, RequestManager manager, Class<?> transcodeClass, Context context) {
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageViewTarget target, BaseRequestOptions options) {
        String url = this.url;
        BitmapTransformation transform = options.bitmapTransform;
        // Read on the UI thread, which owns the view; 0 means not laid out yet.
        int viewWidth = target.view.getWidth();
        int viewHeight = target.view.getHeight();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // A recycled cell's view belongs to its latest request, whose picture alone it shows.
        target.view.setTag(this);
        // Each load gets its own new thread and no memory or disk cache, unlike Glide, which runs
        // loads on executor pools and caches results.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + url);
                }
                if (transform != null) {
                    bitmap = transform.transform(bitmap,
                            viewWidth > 0 ? viewWidth : bitmap.getWidth(),
                            viewHeight > 0 ? viewHeight : bitmap.getHeight());
                }
                Bitmap result = bitmap;
                mainHandler.post(() -> {
                    if (target.view.getTag() == this) {
                        target.onLoaded(result);
                    }
                });
            } catch (IOException | RuntimeException e) {
                // The view keeps what it showed before.
                e.printStackTrace();
            }
        }).start();
    }
}
