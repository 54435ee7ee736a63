package com.valdano.top.player.bridge

/**
 * Object that encapsulates the information supplied with <code>GlobalEvent#THUMBNAILS_CHANGED</code>
 *
 * This data class helps to provide the library-user information about the thumbnails
 *
 * @param start Start time in seconds of the thumbnail
 * @param end End time in seconds of the thumbnail
 * @param width Width in pixels of the thumbnail
 * @param height Height in pixels of the thumbnail
 * @param x Position of the thumbnail on the horizontal axis within the sprite
 * @param y Position of the thumbnail on the vertical axis within the sprite
 * @param url Uri to download the sprite from
 * @param text Uri to download the metadata from in the sprite case
 *
 * @constructor Creates a thumbnail data object
 */
data class ThumbnailData(
    val start: Double,
    val end: Double,
    val width: Int,
    val height: Int,
    val x: Int,
    val y: Int,
    val url: String,
    val text: String
) {
    /**
     * Turns the ThumbnailData convenience data object into a <code>Map<String, Any?></code> object
     */
    fun toMap(): Map<String, Any?> {
        // Keys match the property names, and values go into the map as they are. Unlike the other
        // time payloads, start and end do not pass through guardInfinity, so an infinite value
        // reaches the map unchanged.
        return mapOf(
            "start" to start,
            "end" to end,
            "width" to width,
            "height" to height,
            "x" to x,
            "y" to y,
            "url" to url,
            "text" to text
        )
    }

}
