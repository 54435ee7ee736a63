/*
 * Looks for files that share a media file's path without its extension, trying each subtitle
 * extension in the array's order.
 */
package com.nexstreaming.app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Finds the subtitle files that sit next to a local media file under the same base name. */
public class NexFileIO {
    private static final String[] SUBTITLE_EXTENSIONS = {".smi", ".srt", ".sub", ".vtt", ".ttml", ".xml"};

    public static String[] subtitlePathArrayFromMediaPath(String mediaPath) {
        String base = basePath(mediaPath);
        if (base == null) return null;
        List<String> paths = new ArrayList<String>();
        for (String ext : SUBTITLE_EXTENSIONS) {
            File file = new File(base + ext);
            if (file.isFile()) paths.add(file.getPath());
        }
        // Returns null for a URL or a null path, and an empty array when no candidate exists.
        return paths.toArray(new String[0]);
    }

    public static String subtitlePathFromMediaPath(String mediaPath) {
        String[] paths = subtitlePathArrayFromMediaPath(mediaPath);
        // The first match follows the extension order, so a .smi file wins over a .srt one.
        return (paths != null && paths.length > 0) ? paths[0] : null;
    }

    private static String basePath(String mediaPath) {
        if (mediaPath == null || mediaPath.contains("://")) return null;
        int slash = mediaPath.lastIndexOf('/');
        int dot = mediaPath.lastIndexOf('.');
        // Only a dot after the last slash counts as an extension. "/sdcard/movie.mp4" gives
        // "/sdcard/movie", while "/sdcard/v1.0/clip" (dot at 10, slash at 12) is kept whole.
        return dot > slash ? mediaPath.substring(0, dot) : mediaPath;
    }
}
