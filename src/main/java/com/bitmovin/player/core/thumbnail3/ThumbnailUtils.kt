/*
 * Turns one WebVTT cue group into a thumbnail. The first cue's text is split at '#' into an image
 * URI and an optional fragment such as "xywh=0,0,160,90", whose integers fill the position and
 * size. A relative URI is resolved against the directory of the track URL. Any value that is
 * missing or not an integer stays -1.
 */
package com.bitmovin.player.core.thumbnail3

import android.net.Uri
import androidx.media3.extractor.text.CuesWithTiming
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.MediaUtils
import com.bitmovin.player.core.util.toUri

import java.util.Locale

internal fun CuesWithTiming.toThumbnail(parentUrl: String): Thumbnail? {
    return buildThumbnail(this, parentUrl)
}

private fun buildThumbnail(timing: CuesWithTiming, parentUrl: String): Thumbnail? {
    val firstCue = timing.cues.first()
    val text = firstCue.text

    if (text == null || text.isBlank()) return null

    // Appending "" makes index 1 exist even without a '#', so "a.jpg" yields ["a.jpg", ""].
    val textSplit = text.toString().split("#", limit = 2) + listOf("")
    val thumbUrlUriString = textSplit[0]
    val thumbRelativePattern = textSplit[1]

    var x = -1
    var y = -1
    var w = -1
    var h = -1

    // Optional fragment after '#': the letters before '=' name the comma-separated values after it
    if (thumbRelativePattern.contains("=")) {
        val rel = thumbRelativePattern.split("=", limit = 2)[0]
        val relValues = thumbRelativePattern.split("=", limit = 2)[1]

        // zip pairs letters and values by position and stops at the shorter list, so
        // "xywh=10,20,160,90" sets x=10, y=20, w=160, h=90, while unknown letters are ignored.
        rel.lowercase(Locale.getDefault()).toCharArray().zip(relValues.split(","))
            .forEach { (operation, value) ->
                val newValue = value.toIntOrNull()

                if (newValue == null) {
                    return@forEach
                }

                when (operation) {
                    'x' -> x = newValue
                    'y' -> y = newValue
                    'w' -> w = newValue
                    'h' -> h = newValue
                }
            }
    }

    return Thumbnail(
        MediaUtils.toSecondsFromMicros(timing.startTimeUs),
        MediaUtils.toSecondsFromMicros(timing.endTimeUs),
        x,
        y,
        w,
        h,
        resolveUri(thumbUrlUriString.toUri(), parentUrl.substringBeforeLast("/").toUri()),
        text.toString()
    )
}

private fun resolveUri(originalUri: Uri, parentUri: Uri): Uri {
    return if (originalUri.isAbsolute) {
        originalUri
    } else {
        // Appends the relative path to the parent path and keeps the query, but drops any
        // fragment.
        parentUri.buildUpon()
            .appendEncodedPath(originalUri.encodedPath)
            .encodedQuery(originalUri.encodedQuery)
            .build()
    }
}
