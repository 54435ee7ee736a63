package com.valdano.top.player.bridge

/**
 * Represents the data in a type which can be emitted from the native player.
 *
 * @property viewWidth The current width of the player view.
 * @property viewHeight The current height of the player view.
 * @property mediaWidth The width of the actual media which is being played in the player.
 * @property mediaHeight The height of the actual media which is being played in the player.
 */
data class MediaResizedData(
    val viewWidth: Number,
    val viewHeight: Number,
    val mediaWidth: Int?,
    val mediaHeight: Int?,
) {
    /**
     * Converts the data into a map.
     */
    fun toMap(): Map<String, Any?> =
        mapOf(
            "viewWidth" to viewWidth,
            "viewHeight" to viewHeight,
            "mediaWidth" to mediaWidth,
            "mediaHeight" to mediaHeight,
        )
}
