/*
 * Names where an ad break sits in playback, each with a lowercase string value.
 */
package com.bitmovin.player.integration.yospace

internal enum class AdBreakPosition(val value: String) {
    PREROLL("preroll"),
    MIDROLL("midroll"),
    POSTROLL("postroll"),
    UNKNOWN("unknown"),
}
