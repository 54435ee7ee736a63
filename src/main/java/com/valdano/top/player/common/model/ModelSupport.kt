/*
 * Names every property of the player model and builds the map of starting values a model holds
 * before any update. ModelKeys maps the string keys of modelUpdated events to enum keys, and
 * ModelUpdateMode says how an update changes a property. Values that implement UpdatableModelValue
 * take partial maps during an EXTEND. ModelDefaults returns a new ConcurrentHashMap on each call,
 * so models never share their lists or maps.
 */
package com.valdano.top.player.common.model

import com.valdano.top.player.captions.CCSettings
import com.valdano.top.player.captions.CCState
import com.valdano.top.player.common.ContentState
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.common.PlayerState
import com.valdano.top.player.config.PlayConfig
import com.valdano.top.player.lifecycle.PlayerLifecycleState
import com.valdano.top.player.utils.TimeRange
import java.util.concurrent.ConcurrentHashMap

/** The properties of the player model, under the names that modelUpdated events use. */
enum class ModelKeys(val key: String) {
    ROOT_CONTAINER("rootContainer"),
    SUB_CONTAINER("subContainer"),
    CONTEXT("context"),
    CURRENT_AD_BREAK("currentAdBreak"),
    CURRENT_AD_CREATIVE("currentAdCreative"),
    AD_BREAKS("adBreaks"),
    AD_BREAK_TIME("adBreakTime"),
    PLAYER_STATE("playerState"),
    VIEW_STATE("viewState"),
    CONTENT_STATE("contentState"),
    CONFIG("config"),
    PLAYLIST_ITEM("playlistItem"),
    VOLUME("volume"),
    MUTED("muted"),
    TIMELINE_TIME("timelineTime"),
    TIMELINE_MARKERS("timelineMarkers"),
    MEDIA_STATE("mediaState"),
    MEDIA_TARGET_PROFILE_ID("mediaTargetProfileId"),
    MEDIA_PROFILES("mediaProfiles"),
    MEDIA_TIME("mediaTime"),
    MEDIA_ABSOLUTE_TIME("mediaAbsoluteTime"),
    MEDIA_DURATION("mediaDuration"),
    CONTENT_SEEKABLE_RANGE("contentSeekableRange"),
    CONTENT_IS_LIVE("contentIsLive"),
    CONTENT_BUFFERED_RANGE("contentBufferedRange"),
    LIVE_DRIFT("liveDrift"),
    LIFECYCLE_STATE("lifecycleState"),
    CAPTION_STATE("captionState"),
    CAPTION_TRACKS("captionTracks"),
    CAPTION_CUES("captionCues"),
    CAPTION_SETTINGS("captionSettings"),
    ANALYTIC_MARKS("analyticMarks"),
    ANALYTIC_MEASURES("analyticMeasures"),
    TIMED_METADATA_CUES("timedMetadataCues"),
    THUMBNAIL("thumbnail");

    companion object {
        /**
         * Matches the event's key string exactly, so "mediaTime" gives MEDIA_TIME, and a key that
         * isn't listed or is cased differently gives null.
         */
        fun findByValue(value: String): ModelKeys? = entries.firstOrNull { it.key == value }
    }
}

/** How a modelUpdated entry changes its property. */
enum class ModelUpdateMode(val value: String) {
    OVERWRITE("overwrite"),
    EXTEND("extend"),
    ARRAY_APPEND("arrayAppend"),
    ARRAY_REMOVE_BY_POSITION("arrayRemoveByPosition");

    companion object {
        fun findByValue(value: String): ModelUpdateMode? = entries.firstOrNull { it.value == value }
    }
}

/** A model value that an EXTEND update merges a partial map into. */
interface UpdatableModelValue {
    fun updateFromPartialMap(data: Map<*, *>)
}

/** The model's values before any update (the map holds no nulls: -100000 stands for none). */
@Suppress("FunctionName")
fun ModelDefaults(): ConcurrentHashMap<ModelKeys, Any> = ConcurrentHashMap<ModelKeys, Any>().apply {
    // ConcurrentHashMap rejects null values, so properties that have no value yet hold the -100000
    // marker. Readers must test for that marker rather than for null.
    put(ModelKeys.ROOT_CONTAINER, -100000)
    put(ModelKeys.SUB_CONTAINER, -100000)
    put(ModelKeys.CURRENT_AD_BREAK, -100000)
    put(ModelKeys.CURRENT_AD_CREATIVE, -100000)
    put(ModelKeys.AD_BREAKS, ArrayList<Any>())
    put(ModelKeys.AD_BREAK_TIME, 0.0)
    // There is no put for CONTEXT or VIEW_STATE, so until an update sets them, reading those keys
    // gives null rather than -100000.
    put(ModelKeys.PLAYER_STATE, PlayerState.PENDING)
    put(ModelKeys.CONTENT_STATE, ContentState.PENDING)
    put(ModelKeys.CONFIG, PlayConfig())
    put(ModelKeys.PLAYLIST_ITEM, -100000)
    // Volume starts at full, 1.0 on the 0.0 to 1.0 scale, and unmuted.
    put(ModelKeys.VOLUME, 1.0)
    put(ModelKeys.MUTED, false)
    put(ModelKeys.TIMELINE_TIME, 0.0)
    put(ModelKeys.TIMELINE_MARKERS, ArrayList<Any>())
    put(ModelKeys.MEDIA_STATE, MediaState.PENDING)
    put(ModelKeys.MEDIA_TARGET_PROFILE_ID, -100000)
    put(ModelKeys.MEDIA_PROFILES, ArrayList<Any>())
    put(ModelKeys.MEDIA_TIME, 0.0)
    put(ModelKeys.MEDIA_ABSOLUTE_TIME, 0.0)
    put(ModelKeys.MEDIA_DURATION, 0.0)
    put(ModelKeys.CONTENT_SEEKABLE_RANGE, TimeRange(0.0, 0.0))
    put(ModelKeys.CONTENT_IS_LIVE, false)
    put(ModelKeys.CONTENT_BUFFERED_RANGE, TimeRange(0.0, 0.0))
    put(ModelKeys.LIVE_DRIFT, 0.0)
    put(ModelKeys.LIFECYCLE_STATE, PlayerLifecycleState.Foreground)
    // CaptionsModel's getters fall back to the same PENDING state and all-null CCSettings, so a
    // missing key and a default one read the same.
    put(ModelKeys.CAPTION_STATE, CCState.PENDING)
    put(ModelKeys.CAPTION_TRACKS, ArrayList<Any>())
    put(ModelKeys.CAPTION_CUES, ArrayList<Any>())
    put(ModelKeys.CAPTION_SETTINGS, CCSettings())
    // AnalyticsModel reads these as empty maps of marks and measures until an update fills them.
    put(ModelKeys.ANALYTIC_MARKS, HashMap<String, Any>())
    put(ModelKeys.ANALYTIC_MEASURES, HashMap<String, Any>())
    put(ModelKeys.TIMED_METADATA_CUES, ArrayList<Any>())
    put(ModelKeys.THUMBNAIL, -100000)
}
