// Stand-in for the image loader, written for this project.
package com.bumptech.glide.load.resource.bitmap;

/**
 * Glide defines more strategies, such as NONE and AT_MOST.
 */
public enum DownsampleStrategy {
    CENTER_OUTSIDE,
    CENTER_INSIDE,
    FIT_CENTER
}
