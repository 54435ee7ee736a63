package com.valdano.top.player.bridge

/**
 * Represents the list of exported commands which can be received from the native player.
 *
 * @param value The unique string value for the command from the native player.
 */
enum class MediaCommand(val value: String) {
    /**
     * To play media.
     */
    PLAY("play"),

    /**
     * To pause play.
     */
    PAUSE("pause"),

    /**
     * To resume play.
     */
    RESUME("resume"),

    /**
     * To seek to a specific time.
     */
    SEEK("seek"),

    /**
     * To seek the end of the seekable range.
     */
    SEEK_TO_LIVE("seekToLive"),

    /**
     * To enable the caption selected by the given arguments.
     */
    SELECT_CAPTION_TRACK("selectCaptionTrack"),

    /**
     * To deselect the caption for the given media timeline.
     */
    DESELECT_CAPTION_TRACK("deselectCaptionTrack"),

    /**
     * To update the caption settings which are maintained by the native player.
     */
    UPDATE_CAPTION_SETTINGS("updateCaptionSettings"),

    /**
     * To stop the player and destroy media.
     */
    STOP("stop"),

    /**
     * To destroy the native player.
     */
    DESTROY("destroy"),

    /**
     * To enter picture-in-picture.
     */
    ENTER_PICTURE_IN_PICTURE("enterPictureInPicture"),

    /**
     * To exit picture-in-picture.
     */
    EXIT_PICTURE_IN_PICTURE("exitPictureInPicture"),

    /**
     * To initiate a media profile change.
     */
    SET_MEDIA_PROFILE("setMediaProfile"),

    /**
     * To apply the changed state for the "Muted" property.
     */
    MUTED("Muted"),

    /**
     * To apply the changed state for the "Volume" property.
     */
    VOLUME("Volume"),

    /**
     * To apply the changed state for the "Speed" property.
     */
    SPEED("Speed"),

    /**
     * To handle the user click on an ad.
     */
    AD_CLICK("ad_click"),

    /**
     * To send DRM related token information with the bridge.
     */
    APPLY_DRM_TOKEN("applyDRMToken"),
    /**
     * To enter fullscreen.
     */
    ENTER_FULLSCREEN("enterFullscreen"),
    /**
     * To exit fullscreen.
     */
    EXIT_FULLSCREEN("exitFullscreen");

    companion object {
        /**
         * Built once from every entry's value. associateBy keeps the last entry for a repeated
         * key, so each value must stay unique or an earlier command can no longer be found.
         */
        private val types: Map<String, MediaCommand> = values().associateBy { it.value }

        /**
         * Returns null for any string that is not an exact value. Matching is case-sensitive:
         * "Muted" finds MUTED but "muted" finds nothing, because MUTED, VOLUME and SPEED use
         * capitalised values unlike the other commands.
         */
        fun findByValue(value: String): MediaCommand? {
            return types[value]
        }
    }
}
