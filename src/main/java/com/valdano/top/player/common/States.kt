package com.valdano.top.player.common

/** The media element's state, as the model and the mediaStateChanged event carry it. */
enum class MediaState(val value: String) {
    PENDING("pending"),
    LOADING("loading"),
    READY("ready"),
    PLAYING("playing"),
    PAUSED("paused"),
    BUFFERING("buffering"),
    SEEKING("seeking"),
    STOPPED("stopped"),
    FINISHED("finished"),
    ERROR("error");

    companion object {
        fun findByValue(value: String): MediaState? = entries.firstOrNull { it.value == value }
    }
}

/** The state of the content item (the playlist entry with its ads). */
enum class ContentState(val value: String) {
    PENDING("pending"),
    SETUP("setup"),
    WAITING("waiting"),
    BEGINNING("beginning"),
    PLAYING("playing"),
    INTERRUPTED("interrupted"),
    ENDING("ending"),
    COMPLETED("completed"),
    ERROR("error");

    companion object {
        fun findByValue(value: String): ContentState? = entries.firstOrNull { it.value == value }
    }
}

/** The player's own state. */
enum class PlayerState(val value: String) {
    PENDING("pending"),
    INITIALIZED("initialized"),
    READY("ready"),
    LISTENING("listening"),
    ERROR("error"),
    DESTROYED("destroyed");

    companion object {
        fun findByValue(value: String): PlayerState? = entries.firstOrNull { it.value == value }
    }
}

/** How the player's view is shown. */
enum class ViewState(val value: String) {
    PENDING("pending"),
    INLINE("inline"),
    FULLSCREEN("fullscreen"),
    ENTERING_PICTURE_IN_PICTURE("enteringPictureInPicture"),
    PICTURE_IN_PICTURE("pictureInPicture"),
    EXITING_PICTURE_IN_PICTURE("exitingPictureInPicture");

    companion object {
        fun findByValue(value: String): ViewState? = entries.firstOrNull { it.value == value }
    }
}

/** The state of an ad break. */
enum class AdState(val value: String) {
    PENDING("pending"),
    LOADED("loaded"),
    STARTING("starting"),
    PLAYING("playing"),
    PAUSED("paused"),
    COMPLETED("completed"),
    SKIPPED("skipped"),
    ERROR("error");

    companion object {
        fun findByValue(value: String): AdState? = entries.firstOrNull { it.value == value }
    }
}
