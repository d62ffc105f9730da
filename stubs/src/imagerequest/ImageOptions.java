// Stand-in for the image loader, written for this project.
package imagerequest;

import imagetransform.BitmapTransform;
import imagetransform.ScaleStrategy;

public class ImageOptions implements Cloneable {
    // 2048: a transform was chosen explicitly, so callers skip their scale-type fallback.
    public int flags;
    public boolean transformAllowed = true;
    // Only recorded: the stand-in's transforms already scale only.
    public boolean scaleOnly;
    public BitmapTransform bitmapTransform;

    public static boolean isSet(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public ImageOptions transform(BitmapTransform transform) {
        this.bitmapTransform = transform;
        this.flags |= 2048;
        return this;
    }

    // The transform itself carries the strategy.
    public ImageOptions optionalTransform(ScaleStrategy strategy, BitmapTransform transform) {
        this.bitmapTransform = transform;
        return this;
    }

    @Override
    public ImageOptions clone() {
        try {
            return (ImageOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e); // cannot happen: this class is Cloneable
        }
    }

    // The stand-in has no cache or animation for these presets to set.
    public ImageOptions applyPreset() {
        return this;
    }

    public ImageOptions applyDisplayPreset() {
        return this;
    }
}
