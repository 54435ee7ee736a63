/*
 * Reads the EXIF orientation tag from an image stream through ExifInterface, falling back to 0
 * when the stream is null or cannot be parsed.
 */
package app.image;

import androidx.exifinterface.media.ExifInterface;

import logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public final class HeifExifReader {
    public static final HeifExifReader INSTANCE = new HeifExifReader();

    private HeifExifReader() {
    }

    /**
     * The tag default is 1, so a readable image without the tag yields 1, while 0 only comes from
     * a null stream or an IOException.
     */
    public static final int getOrientation(InputStream inputStream) {
        if (inputStream == null) {
            Logger.d("HeifExifUtil", "Trying to read Heif Exif from null inputStream -> ignoring");
            return 0;
        }
        try {
            return new ExifInterface(inputStream).getAttributeInt("Orientation", 1);
        } catch (IOException e) {
            Logger.d("HeifExifUtil", "Failed reading Heif Exif orientation -> ignoring", e);
            return 0;
        }
    }
}
