/*
 * Guesses a source type from the URL's file extension and throws IllegalArgumentException when no
 * known extension matches.
 */
package com.bitmovin.player.core.util

import com.bitmovin.player.api.source.SourceType
import java.util.regex.Pattern

internal fun detectSourceType(url: String): SourceType {
    val hlsUrlRegex = Pattern.compile("\\.m3u8($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    val dashUrlRegex = Pattern.compile("\\.mpd($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    val progressiveUrlRegex = Pattern.compile("\\.(mp4|webm)($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    // Smooth URLs also match with a trailing "/Manifest", as in "video.ism/Manifest?x=1".
    val smoothUrlRegex = Pattern.compile("\\.(ism|ismc)($|(/Manifest($|\\?.*$)|\\?.*$))", Pattern.CASE_INSENSITIVE)

    // Checks run in order, and the first match wins.
    return when {
        hlsUrlRegex.matcher(url).find() -> SourceType.Hls
        dashUrlRegex.matcher(url).find() -> SourceType.Dash
        progressiveUrlRegex.matcher(url).find() -> SourceType.Progressive
        smoothUrlRegex.matcher(url).find() -> SourceType.Smooth

        else -> throw IllegalArgumentException("Could not detect source type of provided URL: $url")
    }
}
