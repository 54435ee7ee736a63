/*
 * Turns event payload maps into typed result objects for player events. Most results ignore the
 * map and carry nothing. The rest pull one or two fields with safe casts, so a missing or mistyped
 * field gives null or an empty default. For nested maps, the result is whatever the nested fromMap
 * makes of an empty or null map.
 */
package com.valdano.top.player.events

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.common.PlayerState
import com.valdano.top.player.errors.PlayerError
import com.valdano.top.player.timeline.markers.Marker
import com.valdano.top.std.events.BaseEventResult

// The results of the player events that carry little or nothing beyond their type; each reads the
// event's payload map with fromMap, like the other results of this package.

data class PlayerStateChangedResult(val previousState: PlayerState?, val currentState: PlayerState?) :
    BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A state string that PlayerState.findByValue does not recognise gives null, just as a
         * missing one does, rather than failing.
         */
        fun fromMap(map: Map<*, *>) = PlayerStateChangedResult(
            (map["previousState"] as? String)?.let { PlayerState.findByValue(it) },
            (map["currentState"] as? String)?.let { PlayerState.findByValue(it) },
        )
    }
}

/**
 * The map is unused here; the signature matches the fromMap of the results that do read fields.
 */
class PlayerInitializedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = PlayerInitializedResult() }
}

class PlayerReadyResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = PlayerReadyResult() }
}

class PlayerListeningResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = PlayerListeningResult() }
}

data class PlayerErrorResult(val error: PlayerError) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A missing or non-map error is passed on as null, and what comes of it depends on
         * PlayerError.fromMap.
         */
        fun fromMap(map: Map<*, *>) = PlayerErrorResult(PlayerError.fromMap(map["error"] as? Map<*, *>))
    }
}

class ContentBeginningResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = ContentBeginningResult() }
}

class ContentSetupResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = ContentSetupResult() }
}

class ContentWaitingResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = ContentWaitingResult() }
}

class ContentInterruptedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = ContentInterruptedResult() }
}

class ContentCompletedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = ContentCompletedResult() }
}

class ContentEndedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = ContentEndedResult() }
}

/**
 * The duration goes through unwrapDouble with no fallback, so a missing value stays null instead
 * of becoming 0.0.
 */
class MediaLoadedResult(val duration: Double?) : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaLoadedResult(unwrapDouble(map["duration"])) }
}

class MediaReadyResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaReadyResult() }
}

class MediaStartedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaStartedResult() }
}

class MediaStoppedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaStoppedResult() }
}

class MediaFinishedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaFinishedResult() }
}

class MediaPausedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaPausedResult() }
}

class MediaResumedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaResumedResult() }
}

class MediaBufferingStartedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaBufferingStartedResult() }
}

class MediaBufferingFinishedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = MediaBufferingFinishedResult() }
}

data class MediaRequestProfileChangedResult(val profileId: String?) : BaseEventResult<PlayerEventType>() {
    /**
     * A profileId that is not a string becomes null.
     */
    companion object { fun fromMap(map: Map<*, *>) = MediaRequestProfileChangedResult(map["profileId"] as? String) }
}

data class TimelineMarkerResult(val marker: Marker) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A missing marker map becomes an empty one, so Marker.fromMap yields a marker with an
         * empty id, a null type, startTime 0.0 and a null endTime.
         */
        fun fromMap(map: Map<*, *>) = TimelineMarkerResult(Marker.fromMap(map["marker"] as? Map<*, *> ?: emptyMap<String, Any?>()))
    }
}

data class UIMessageResult(val name: String, val payload: Map<*, *>) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A missing name becomes an empty string and a missing payload becomes an empty map, so
         * neither field is ever null.
         */
        fun fromMap(map: Map<*, *>) = UIMessageResult(map["name"] as? String ?: "", map["payload"] as? Map<*, *> ?: emptyMap<String, Any?>())
    }
}

data class ViewModeChangedResult(val mode: String?) : BaseEventResult<PlayerEventType>() {
    /**
     * The mode is kept as the raw string, with no check against known view modes.
     */
    companion object { fun fromMap(map: Map<*, *>) = ViewModeChangedResult(map["mode"] as? String) }
}

class PictureInPictureEnteredResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = PictureInPictureEnteredResult() }
}

class PictureInPictureExitedResult : BaseEventResult<PlayerEventType>() {
    companion object { fun fromMap(map: Map<*, *>) = PictureInPictureExitedResult() }
}
