package com.valdano.top.player.bridge

/**
 * Represents the data in a type which can be emitted from the native player.
 *
 * @property label The label parameter from the currently playing media profile.
 * @property frameRate The frame rate parameter for the current media profile.
 * @property bitrate The bitrate parameter from the currently playing media profile.
 * @property width The width parameter from the currently playing media profile.
 * @property height The height parameter from the currently playing media profile.
 * @property id The id parameter from the currently playing media profile.
 * @property url The URL parameter from the currently playing media profile.
 * @property mediaWidth The width of the actual media which is being played in the player.
 * @property mediaHeight The height of the actual media which is being played in the player.
 */
data class MediaProfileChangedData(
    val label: String,
    val frameRate: Number,
    val bitrate: Number,
    val width: Number,
    val height: Number,
    val id: String,
    val url: String,
    val mediaWidth: Number?,
    val mediaHeight: Number?,
) {
    /**
     * Converts the data into a map.
     */
    fun toMap(): Map<String, Any?> =
        mapOf(
            "frameRate" to guardInfinity(frameRate),
            "bitrate" to guardInfinity(bitrate),
            "width" to width,
            "height" to height,
            "id" to id,
            "url" to url,
            "label" to label,
            "mediaWidth" to mediaWidth,
            "mediaHeight" to mediaHeight,
        )
}
