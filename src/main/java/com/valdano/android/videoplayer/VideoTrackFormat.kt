/*
 * Holds a video track's bitrate and dimensions and prints them as one line of text.
 */
package com.valdano.android.videoplayer

import java.util.Locale

class VideoTrackFormat(
    val bitrate: Int, val width: Int,
    val height: Int
) {

    override fun toString(): String {
        // Locale.US keeps the digits Western on any device, e.g. "800000 1280x720".
        return String.format(Locale.US, "%d %dx%d", bitrate, width, height)
    }
}
