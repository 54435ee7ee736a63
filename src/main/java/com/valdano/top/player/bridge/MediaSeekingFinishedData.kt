package com.valdano.top.player.bridge

/**
 * Data class that holds information about the state of the player when seeking finished.
 * Provides a convenience method to turn itself into a Map<String, Any?>.
 *
 * @property seekResultContentTime The resulting time at which the seek has stopped on.
 * Note that this can (and probably will) not be exactly the same time as the one at which
 * the seek has been requested (<code>toContentTime</code>). This is due to the fact that the
 * Content Time is derived from the Absolute Time, whereas seeking is performed in relation
 * to the Seekable Time.
 *
 * @constructor Creates a new MediaSeekingFinishedData
 *
 */
data class MediaSeekingFinishedData(

    // The time seeking stopped at. This can be different from the
    // time requested for seeking because this is derived from the
    // Absolute Time of the player, because seeking is done in the
    // Seekable time window, and Absolute Time can be different from
    // the adjusted (Content) one.
    val seekResultContentTime: Double
) {
    /**
     * Turns the MediaSeekingFinished convenience data object into a <code>Map<String, Any?></code> object
     */
    fun toMap(): Map<String, Any?> = mapOf("seekResultContentTime" to seekResultContentTime.guardInfinity())
}
