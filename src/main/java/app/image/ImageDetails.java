/*
 * Immutable holder for an image's color space and its optional width and height pair.
 */
package app.image;

import kotlin.Pair;

import android.graphics.ColorSpace;

public final class ImageDetails {
    private final ColorSpace colorSpace;
    private final Pair dimensions;

    public ImageDetails(int width, int height, ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
        // A -1 in either side marks an unknown size, so (640, -1) gives null dimensions while
        // (640, 480) gives Pair(640, 480).
        this.dimensions = (width == -1 || height == -1) ? null : new Pair(Integer.valueOf(width), Integer.valueOf(height));
    }

    public final ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public final Pair getDimensions() {
        return this.dimensions;
    }
}
