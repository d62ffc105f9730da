// Stand-in for the image loader, written for this project.
package imagetransform;

public enum ScaleStrategy {
    CROP,
    INSIDE,
    FIT
}
