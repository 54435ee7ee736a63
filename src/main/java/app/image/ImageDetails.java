package app.image;

import kotlin.Pair;

import android.graphics.ColorSpace;

public final class ImageDetails {
    private final ColorSpace colorSpace;
    private final Pair dimensions;

    public ImageDetails(int i, int i2, ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
        // Either size set to -1 means unknown, so dimensions is null rather than a partial pair.
        this.dimensions = (i == -1 || i2 == -1) ? null : new Pair(Integer.valueOf(i), Integer.valueOf(i2));
    }

    public final ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public final Pair getDimensions() {
        return this.dimensions;
    }
}
