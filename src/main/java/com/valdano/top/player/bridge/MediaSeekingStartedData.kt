package com.valdano.top.player.bridge

/**
 * Data class that holds information about the state of the player when seeking started.
 * Provides a convenience method to turn itself into a Map<String, Any?>.
 *
 * @property fromContentTime The time the seek was requested from
 * @property toContentTime  The time the seek is requested to
 *
 * @constructor Creates a new MediaSeekingStartedData
 *
 */
data class MediaSeekingStartedData(

    val fromContentTime: Double?,

    val toContentTime: Double
) {
    /**
     * Turns the MediaSeekingStarted convenience data object into a <code>Map<String, Any?></code> object
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "fromContentTime" to fromContentTime.guardInfinity(),
        "toContentTime" to toContentTime.guardInfinity()
    )
}
