package com.valdano.top.player.cues

/** Where a cue is in its life on the timeline (CueStateChangedResult; PENDING when unknown). */
enum class CueState(val value: String) {
    PENDING("pending"),
    PROCESSED("processed"),
    ACTIVE("active"),
    INACTIVE("inactive");

    companion object {
        fun findByValue(value: String): CueState? = values().firstOrNull { it.value == value }
    }
}
