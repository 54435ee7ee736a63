/*
 * Ties each player event to the exact string that names it and gives a reverse lookup from that
 * string. The result classes shown here extend BaseEventResult parameterized with this enum.
 */
package com.valdano.top.player.events

/**
 * Enum given to each event from the player
 * Event types are represented by a string value, by which an entry can be looked up
 */
enum class PlayerEventType(val value: String) {
    /**
     * Names and values differ only in case style, for example MEDIA_BUFFERING_STARTED pairs with
     * "mediaBufferingStarted"; only the value takes part in lookup.
     */
    MODEL_UPDATED("modelUpdated"),
    PLAYER_STATE_CHANGED("playerStateChanged"),
    PLAYER_ERROR("playerError"),
    PLAYER_INITIALIZED("playerInitialized"),
    PLAYER_READY("playerReady"),
    PLAYER_LISTENING("playerListening"),
    CONTENT_STATE_CHANGED("contentStateChanged"),
    CONTENT_BEGINNING("contentBeginning"),
    CONTENT_SETUP("contentSetup"),
    CONTENT_WAITING("contentWaiting"),
    VOLUME_CHANGED("volumeChanged"),
    MUTE_CHANGED("muteChanged"),
    MEDIA_STATE_CHANGED("mediaStateChanged"),
    MEDIA_COMMAND_RECEIVED("mediaCommandReceived"),
    MEDIA_COMMAND_REJECTED("mediaCommandRejected"),
    MEDIA_READY("mediaReady"),
    MEDIA_STARTING("mediaStarting"),
    MEDIA_BLOCKED("mediaBlocked"),
    MEDIA_LOADED("mediaLoaded"),
    MEDIA_STARTED("mediaStarted"),
    MEDIA_BUFFERING_STARTED("mediaBufferingStarted"),
    MEDIA_BUFFERING_FINISHED("mediaBufferingFinished"),
    MEDIA_SEEKING_STARTED("mediaSeekingStarted"),
    MEDIA_SEEKING_FINISHED("mediaSeekingFinished"),
    MEDIA_REQUEST_PROFILE_CHANGED("mediaRequestProfileChanged"),
    MEDIA_PROFILE_CHANGED("mediaProfileChanged"),
    MEDIA_TARGET_PROFILE_CHANGED("mediaTargetProfileChanged"),
    MEDIA_TIME_CHANGED("mediaTimeChanged"),
    MEDIA_PAUSED("mediaPaused"),
    MEDIA_RESUMED("mediaResumed"),
    MEDIA_RECOVERY_STARTED("mediaRecoveryStarted"),
    MEDIA_RECOVERY_FINISHED("mediaRecoveryFinished"),
    MEDIA_RESIZED("mediaResized"),
    MEDIA_STOPPED("mediaStopped"),
    /**
     * The parsed and received metadata events are separate entries with distinct values, so
     * looking up one never returns the other.
     */
    MEDIA_TIMED_METADATA_PARSED("mediaTimedMetadataParsed"),
    MEDIA_TIMED_METADATA_RECEIVED("mediaTimedMetadataReceived"),
    MEDIA_FINISHED("mediaFinished"),
    MEDIA_ERROR("mediaError"),
    MEDIA_STALLED("mediaStalled"),
    MEDIA_AUDIO_TRACK_AVAILABILITY_CHANGED("mediaAudioTrackAvailabilityChanged"),
    MEDIA_AUDIO_TRACK_SELECTED("mediaAudioTrackSelected"),
    AD_STATE_CHANGED("adStateChanged"),
    AD_STARTING("adStarting"),
    AD_LOADED("adLoaded"),
    AD_STARTED("adStarted"),
    AD_CREATIVE_STARTED("adCreativeStarted"),
    AD_TIME_CHANGED("adTimeChanged"),
    AD_PAUSED("adPaused"),
    AD_RESUMED("adResumed"),
    AD_CREATIVE_ENDED("adCreativeEnded"),
    AD_STOPPED("adStopped"),
    AD_FINISHED("adFinished"),
    AD_ERROR("adError"),
    TIMELINE_MARKER_ADDED("timelineMarkerAdded"),
    TIMELINE_MARKER_APPROACHING("timelineMarkerApproaching"),
    TIMELINE_MARKER_ACTIVATED("timelineMarkerActivated"),
    TIMELINE_MARKER_FINISHING("timelineMarkerFinishing"),
    TIMELINE_MARKER_DEACTIVATED("timelineMarkerDeactivated"),
    TIMELINE_MARKER_REMOVED("timelineMarkerRemoved"),
    CAPTIONS_STATE_CHANGED("captionsStateChanged"),
    CAPTION_SETTINGS_UPDATED("captionSettingsUpdated"),
    CAPTION_TRACK_ADDED("captionTrackAdded"),
    CAPTION_TRACK_REMOVED("captionTrackRemoved"),
    CAPTION_TRACK_SELECTED("captionTrackSelected"),
    CAPTION_TRACK_DESELECTED("captionTrackDeselected"),
    CAPTION_CUE_PARSED("captionCueParsed"),
    CAPTION_CUE_ENTERED("captionCueEntered"),
    CAPTION_CUE_EXITED("captionCueExited"),
    CAPTION_CUE_UPDATED("captionCueUpdated"),
    CUE_STATE_CHANGED("cueStateChanged"),
    CUE_PROCESSED("cueProcessed"),
    CUE_ACTIVATED("cueActivated"),
    CONTENT_INTERRUPTED("contentInterrupted"),
    CONTENT_COMPLETED("contentCompleted"),
    CONTENT_ERROR("contentError"),
    CONTENT_ENDED("contentEnded"),
    LIFECYCLE_STATE_CHANGED("lifecycleStateChanged"),
    VIEW_MODE_CHANGED("viewModeChanged"),
    VIEW_STATE_CHANGED("viewStateChanged"),
    MOCK_MESSAGE_TRIGGERED("mockMessageTriggered"),
    /**
     * Here and in MESSAGE_FROM_UI the value keeps "UI" in upper case, so "messageToUi" would not
     * match.
     */
    MESSAGE_TO_UI("messageToUI"),
    MESSAGE_FROM_UI("messageFromUI"),
    /**
     * The value spells "hdmi" in lower case even though the entry name is upper case.
     */
    HDMI_CONNECTION_STATUS_CHANGED("hdmiConnectionStatusChanged"),
    PICTURE_IN_PICTURE_ENTERED("pictureInPictureEntered"),
    /**
     * The semicolon ends the entry list so that the companion object can follow.
     */
    PICTURE_IN_PICTURE_EXITED("pictureInPictureExited");

    companion object {
        /**
         * Built once when the companion is first used; associateBy keys each entry by its value,
         * and since no two values repeat, every entry can be found.
         */
        private val types = entries.associateBy(PlayerEventType::value)
        /**
         * Matching is exact and case-sensitive: "modelUpdated" gives MODEL_UPDATED, while
         * "ModelUpdated" or an unlisted string gives null, which callers must handle.
         */
        fun findByValue(value: String) = types[value]
    }
}
