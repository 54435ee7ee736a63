package com.valdano.top.player.bridge

import com.valdano.top.player.common.MediaProfile
import com.valdano.top.player.utils.TimeRange

/**
 * Represents the data in a type which can be emitted from the native player.
 *
 * @property isLive Whether the current stream is live, if known.
 * @property isProtected Whether the current stream is protected.
 * @property isDynamic Whether the current stream is dynamic.
 * @property viewWidth The current width of the player view.
 * @property viewHeight The current height of the player view.
 * @property profiles The list of all available media profiles for the current media timeline.
 * @property currentProfileId The profile id of the media profile which is currently being played.
 * @property duration The duration value for on-going media timeline.
 * @property seekableRange The seekable range for on-going media timeline.
 * @property bufferedRange The buffered range for on-going media timeline.
 */
data class MediaLoadedData(
    val isLive: Boolean?,
    val isProtected: Boolean,
    val isDynamic: Boolean,
    val viewWidth: Number,
    val viewHeight: Number,
    val profiles: List<MediaProfile>,
    val currentProfileId: String,
    val duration: Number,
    val seekableRange: TimeRange,
    val bufferedRange: TimeRange,
) {
    /**
     * Converts the data into a map.
     */
    fun toMap(): Map<String, Any?> =
        mapOf(
            "isLive" to isLive,
            "isProtected" to isProtected,
            "isDynamic" to isDynamic,
            "viewWidth" to viewWidth,
            "viewHeight" to viewHeight,
            "profiles" to profiles.map { it.toMap() },
            "currentProfileId" to currentProfileId,
            "duration" to duration,
            "seekableRange" to seekableRange.toMap(),
            "bufferedRange" to bufferedRange.toMap(),
        )
}
