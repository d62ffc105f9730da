// Stand-in for the image loader, written for this project.
package imageutil;

public final class Checks {
    public static <T> T requireNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static <T> T checkNotNull(T object) {
        return requireNotNull(object, "Argument must not be null");
    }
}
