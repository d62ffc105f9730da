// Stand-in for the image loader, written for this project.
package com.bumptech.glide.util;

public final class Preconditions {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static <T> T checkNotNull(T object) {
        return checkNotNull(object, "Argument must not be null");
    }
}
