// Stand-in for the image loader, written for this project.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class BaseRequestOptions implements Cloneable {
    // 2048: a transform was chosen explicitly, so callers skip their scale-type fallback.
    public int fields;
    public boolean isTransformationAllowed = true;
    // Only recorded: the stand-in's transforms already scale only.
    public boolean isScaleOnlyOrNoTransform;
    public BitmapTransformation bitmapTransform;

    public static boolean isSet(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public BaseRequestOptions transform(BitmapTransformation transform) {
        this.bitmapTransform = transform;
        this.fields |= 2048;
        return this;
    }

    // The transform itself carries the strategy.
    public BaseRequestOptions optionalTransform(DownsampleStrategy strategy, BitmapTransformation transform) {
        // Glide also applies the downsample strategy; this stub ignores it and, unlike
        // transform(), leaves the 2048 bit unset.
        this.bitmapTransform = transform;
        return this;
    }

    @Override
    public BaseRequestOptions clone() {
        try {
            // Glide's clone also copies its option maps; this copy is shallow and shares
            // bitmapTransform.
            return (BaseRequestOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e); // cannot happen: this class is Cloneable
        }
    }

    // The stand-in has no cache or animation for these presets to set.
    public BaseRequestOptions applyPreset() {
        return this;
    }

    public BaseRequestOptions applyDisplayPreset() {
        return this;
    }
}
