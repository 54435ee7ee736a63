/*
 * Ties each media command to its string and looks a command up from that string, returning null
 * for an unknown one.
 */
package com.valdano.top.player.events

enum class PlayerMediaCommand(val value: String) {
    PLAY("play"),
    PAUSE("pause"),
    RESUME("resume"),
    SEEK("seek"),
    SEEK_TO_LIVE("seekToLive"),
    SELECT_CAPTION_TRACK("selectCaptionTrack"),
    DESELECT_CAPTION_TRACK("deselectCaptionTrack"),
    UPDATE_CAPTION_SETTINGS("updateCaptionSettings"),
    STOP("stop"),
    DESTROY("destroy"),
    ENTER_PICTURE_IN_PICTURE("enterPictureInPicture"),
    EXIT_PICTURE_IN_PICTURE("exitPictureInPicture"),
    SET_MEDIA_PROFILE("setMediaProfile"),
    /**
     * These three values start with a capital letter and AD_CLICK uses "ad_click", so lookups need
     * that exact spelling: findByValue("muted") returns null.
     */
    MUTED("Muted"),
    VOLUME("Volume"),
    SPEED("Speed"),
    AD_CLICK("ad_click"),
    APPLY_DRM_TOKEN("applyDRMToken"),
    ENTER_FULLSCREEN("enterFullscreen"),
    EXIT_FULLSCREEN("exitFullscreen");

    companion object {
        private val types = entries.associateBy(PlayerMediaCommand::value)
        fun findByValue(value: String) = types[value]
    }
}
