package com.valdano.cnvideoapp.common.video

/**
 * Lets the player keep its on-screen controls in step with playback state, caption availability,
 * progress and midroll ad break positions.
 */
interface PlayerControls {

    /**
     * Enables or disables the player's controls.
     */
    fun setEnabled(isEnabled: Boolean)

    /**
     * Allow interactivity with the CC button (caption data) if present.
     * If [isEnabled] is True, then allow caption data to be displayed
     * if an associated text file is provided.
     * If [isEnabled] is False, still allow interaction with the CC button,
     * however it will not turn on the caption data.
     */
    fun setCCEnabled(isEnabled: Boolean)

    /**
     * Adjust the [progress] and [duration] of the progress bar for the video.
     */
    fun setProgress(progress: Long, duration: Long)

    /**
     * Update the status of the Play/Pause button to reflect the
     * state of the video player.
     */
    fun setPlaying(playing: Boolean)

    /**
     * Sets the positions of the midroll ad breaks.
     */
    fun setMidrollAdBreaks(breaks: List<Long>)
}
