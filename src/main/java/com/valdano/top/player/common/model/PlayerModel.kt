/*
 * Keeps the player's state in one concurrent map keyed by ModelKeys and applies batches of
 * ModelUpdatedResult changes to it. handleUpdates is the write path. Each change names a property
 * by its string key and a mode: overwrite, extend, append to a list, or remove from a list. Plain
 * maps, lists and strings are turned into typed objects before they are stored. The typed getters
 * read the same map back and turn the stored null marker into null, while the caption getters
 * delegate to the CaptionsModel built with this instance. toMap walks the getters and sub-models
 * to give a plain key-to-value snapshot.
 */
package com.valdano.top.player.common.model

import android.content.Context
import com.valdano.top.player.analytics.AnalyticsMark
import com.valdano.top.player.analytics.AnalyticsMeasure
import com.valdano.top.player.analytics.AnalyticsModel
import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.bridge.unwrapInt
import com.valdano.top.player.captions.CCCue
import com.valdano.top.player.captions.CCSettings
import com.valdano.top.player.captions.CCState
import com.valdano.top.player.captions.CCTrack
import com.valdano.top.player.captions.CaptionsModel
import com.valdano.top.player.common.ContentState
import com.valdano.top.player.common.MediaProfile
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.common.PlayerState
import com.valdano.top.player.common.PlaylistItem
import com.valdano.top.player.common.ViewState
import com.valdano.top.player.common.ads.AdBreak
import com.valdano.top.player.common.ads.AdBreakMetadata
import com.valdano.top.player.common.ads.AdCreative
import com.valdano.top.player.config.PlayConfig
import com.valdano.top.player.cues.Cue
import com.valdano.top.player.cues.CuesModel
import com.valdano.top.player.events.ModelUpdatedResult
import com.valdano.top.player.lifecycle.PlayerLifecycleState
import com.valdano.top.player.thumbnail.Thumbnail
import com.valdano.top.player.timeline.TimelineModel
import com.valdano.top.player.timeline.markers.Marker
import com.valdano.top.player.utils.TimeRange
import com.valdano.top.player.utils.replaceInlineViewRef
import com.valdano.top.std.logger.TOPLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The PlayerModel is a component of the player architecture that manages and represents the current state of the player.
 */

/** The map holds no nulls: a number update that does not read as a number leaves the value as it was. */
private operator fun ConcurrentHashMap<ModelKeys, Any>.set(key: ModelKeys, value: Double?) { if (value != null) put(key, value) }

/**
 * The map is shared by the getters, handleUpdates and the sub-models, which are each given this
 * instance. Any key a non-null getter casts must be present, or that getter throws when read.
 */
public class PlayerModel {
    /**
     * The logger is used only by handleUpdates, to report unknown property names and append
     * requests for keys it has no parser for.
     */
    private val logger = TOPLog.getLogger(PlayerModel::class.java.simpleName)

    // The value -100000 marks a property that was explicitly set to null
    internal var data: ConcurrentHashMap<ModelKeys, Any> = ModelDefaults()
    /**
     * This removes every entry, including the defaults from ModelDefaults() and the context.
     * Getters that cast to non-null types, such as volume or playerState, need their keys written
     * again before they are read; so does toMap, which reads them.
     */
    public fun clear() {
        data.clear()
    }

    /***
     * The Analytics Model updater
     */
    public val analytics: AnalyticsModel = AnalyticsModel(this)

    /***
     * The Captions Model updater
     */
    public val captions: CaptionsModel = CaptionsModel(this)

    /***
     * The Timeline Model updater
     */
    public val timeline: TimelineModel = TimelineModel(this)

    /***
     * The Cues Model updater
     */
    public val cues: CuesModel = CuesModel(this)

    /***
     * Array of active caption cues
     */
    public val activeCaptionCues: List<CCCue>
        get() = captions.getAllActiveCues()

    /***
     * The active caption track
     */
    public val activeCaptionTrack: CCTrack?
        get() = captions.getActiveTrack()

    /***
     * The current time of the active ad break
     */
    public val adBreakTime: Double
        get() = data[ModelKeys.AD_BREAK_TIME] as Double

    /***
     * Array of ad breaks
     */
    public val adBreaks: List<AdBreakMetadata>
        get() = data[ModelKeys.AD_BREAKS] as List<AdBreakMetadata>

    /***
     * Current caption settings
     */
    public val captionSettings: CCSettings
        get() = captions.getSettings()

    /***
     * The current state of the caption manager
     */
    public val captionState: CCState
        get() = captions.getState()

    /***
     * Array of caption tracks
     */
    public val captionTracks: List<CCTrack>
        get() = captions.getAllTracks()

    /***
     * Boolean indicating if captions are available
     */
    public val captionsAvailable: Boolean
        get() = captions.getAvailable()

    /***
     * Boolean indicating if captions are enabled
     */
    public val captionsEnabled: Boolean
        get() = captions.getEnabled()

    /***
     * The current player module config
     */
    public val config: PlayConfig
        get() = data[ModelKeys.CONFIG] as PlayConfig

    /***
     * The current buffered time range of the content
     */
    public val contentBufferedRange: TimeRange
        get() = data[ModelKeys.CONTENT_BUFFERED_RANGE] as TimeRange

    /***
     * Boolean indicating if the content is live
     */
    public val contentIsLive: Boolean
        get() = data[ModelKeys.CONTENT_IS_LIVE] as Boolean

    /***
     * The current seekable time range of the content
     */
    public val contentSeekableRange: TimeRange
        get() = data[ModelKeys.CONTENT_SEEKABLE_RANGE] as TimeRange

    /***
     * The current readiness state of the content
     */
    public val contentState: ContentState
        get() = data[ModelKeys.CONTENT_STATE] as ContentState

    /***
     * The current Context (Android specific)
     */
    public var context: Context?
        get() = data[ModelKeys.CONTEXT] as Context?
        internal set(value) {
            // The context never goes through handleUpdates, which ignores CONTEXT. This internal
            // setter is its only writer.
            if (value != null) {
                // A non-null context goes into the map under CONTEXT, where the getter's Context?
                // cast reads it back.
                data[ModelKeys.CONTEXT] = value
            } else {
                // Null removes the key instead of storing the null marker. The getter's Context?
                // cast then yields null for the missing entry.
                data.remove(ModelKeys.CONTEXT)
            }
        }

    /***
     * The current ad break, null if no ad break is active
     */
    public val currentAdBreak: AdBreak?
        get() {
            // The null marker written by handleUpdates maps to null here. So does any value that
            // is not an AdBreak, which covers a missing key or an unparsed map.
            return when(val currentAdBreakValue = data[ModelKeys.CURRENT_AD_BREAK]) {
                -100000  -> null
                is AdBreak -> currentAdBreakValue
                else -> null
            }
        }

    /***
     * The current ad creative, null if no ad creative is active
     */
    public val currentAdCreative: AdCreative?
        get() {
            // This follows the same pattern as currentAdBreak: the marker or any non-AdCreative
            // value reads as null.
            return when(val currentAdCreativeValue = data[ModelKeys.CURRENT_AD_CREATIVE]) {
                -100000  -> null
                is AdCreative -> currentAdCreativeValue
                else -> null
            }
        }

    /***
     * The current lifecycle state of the player
     */
    public val lifecycleState: PlayerLifecycleState
        get() = data[ModelKeys.LIFECYCLE_STATE] as PlayerLifecycleState

    /***
     * The current live drift of the playback
     */
    public val liveDrift: Double
        get() = data[ModelKeys.LIVE_DRIFT] as Double

    /***
     * The current absolute media time of the playback head
     */
    public val mediaAbsoluteTime: Double
        get() = data[ModelKeys.MEDIA_ABSOLUTE_TIME] as Double

    /***
     * The current loaded media's duration
     */
    public val mediaDuration: Double
        get() = data[ModelKeys.MEDIA_DURATION] as Double

    /***
     * An array of the available media profiles
     */
    public val mediaProfiles: List<MediaProfile>
        get() = data[ModelKeys.MEDIA_PROFILES] as List<MediaProfile>

    /***
     * The current interactable state of the media
     */
    public val mediaState: MediaState
        get() = data[ModelKeys.MEDIA_STATE] as MediaState

    /***
     * The current target profile ID
     */
    public val mediaTargetProfileId: String?
        get() {
            // Only the marker is turned into null. Any other value is cast straight to String, so
            // a missing key or a non-string entry makes the cast fail rather than return null.
            return when(val currentValue = data[ModelKeys.MEDIA_TARGET_PROFILE_ID]) {
                -100000  -> null
                else -> currentValue as String
            }
        }

    /***
     * The current relative media time of the playback head
     */
    public val mediaTime: Double
        get() = data[ModelKeys.MEDIA_TIME] as Double

    /***
     * Boolean indicating if the player is muted
     */
    public val muted: Boolean
        get() = data[ModelKeys.MUTED] as Boolean

    /***
     * The current playback state
     */
    public val playerState: PlayerState
        get() = data[ModelKeys.PLAYER_STATE] as PlayerState

    /***
     * The current playlist item being played
     */
    public val playlistItem: PlaylistItem?
        get() {
            // A playlist item overwritten with null is stored as the marker and reads back as null
            // here. Only a parsed PlaylistItem is returned.
            return when(val currentAdCreativeValue = data[ModelKeys.PLAYLIST_ITEM]) {
                -100000  -> null
                is PlaylistItem -> currentAdCreativeValue
                else -> null
            }
        }

    /***
     * The root player video container
     */
    public val rootContainer: Any?
        get() {
            // The container is stored exactly as it arrived, so any non-marker value is returned
            // untyped. Null from an update becomes the marker and comes back here as null.
            return when(val currentValue = data[ModelKeys.ROOT_CONTAINER]) {
                -100000  -> null
                else -> currentValue
            }
        }

    /***
     * The current sub player video container
     */
    public val subContainer: Any?
        get() {
            // This works the same way as rootContainer: the value passes through untouched and
            // only the marker becomes null.
            return when(val currentValue = data[ModelKeys.SUB_CONTAINER]) {
                -100000  -> null
                else -> currentValue
            }
        }

    /***
     * The current scrubbing thumbnail image
     */
    public val thumbnail: Thumbnail?
        get() {
            // A stored Thumbnail is returned, and the marker reads as null. The nullable cast also
            // lets a missing key read as null.
            return when(val currentThumbnail = data[ModelKeys.THUMBNAIL]) {
                -100000 -> null
                else -> currentThumbnail as Thumbnail?
            }
        }

    /***
     * The current visibility state of the view being used to playback the media
     */
    public val viewState: ViewState?
        get() {
            // Unknown view state strings never reach here as raw strings, because handleUpdates
            // stores ViewState.PENDING for them. Anything that is not a ViewState reads as null.
            return when(val currentValue = data[ModelKeys.VIEW_STATE]) {
                -100000  -> null
                is ViewState -> currentValue
                else -> null
            }
        }

    /***
     * The current volume level of the player
     */
    public val volume: Double
        get() = data[ModelKeys.VOLUME] as Double

    /**
     * Handles incoming updates to the model
     * @param updatedResult The ModelUpdatedResult containing key value pairs to be updated in the player model instance
     */
    public fun handleUpdates(updatedResult: ModelUpdatedResult) {
        // Changes are applied one by one, in the order they appear in the list. Entries applied
        // earlier in the batch are already in the map, so a later entry for the same key sees
        // their result.
        updatedResult.changed.forEach { result ->
            val property = ModelKeys.findByValue(result.property)
            // findByValue maps the wire string to a ModelKeys entry, and a null result means the
            // key is not known to this model.
            if (property == null) {
                logger.warning("Unknown property: ${result.property}")
                // This skips only the current entry. Inside forEach it acts like continue, so the
                // rest of the batch is still applied.
                return@forEach
            }

            // A change without a mode is treated as a plain overwrite of the stored value.
            val mode = result.mode ?: ModelUpdateMode.OVERWRITE

            when (mode) {
                // Appending adds one element to a list that is already stored. The element is
                // parsed first for the list types this method knows.
                ModelUpdateMode.ARRAY_APPEND -> {
                    // This starts with the raw value, so for keys with no parser the unconverted
                    // value is what gets appended.
                    var newValue: Any? = result.currentValue

                    // Caption tracks, caption cues and timed metadata cues each arrive as one map
                    // and become a CCTrack, CCCue or Cue. This matches the element types produced
                    // by the OVERWRITE branches for the same keys.
                    when (property) {
                        ModelKeys.CAPTION_TRACKS -> {
                            newValue = CCTrack.fromMap(result.currentValue as Map<String, Any?>)
                        }
                        ModelKeys.CAPTION_CUES -> {
                            newValue = CCCue.fromMap(result.currentValue as Map<String, Any?>)
                        }
                        ModelKeys.TIMED_METADATA_CUES -> {
                            newValue = Cue.fromMap(result.currentValue as Map<String, Any?>)
                        }
                        else -> {
                            // The warning does not stop the append. The raw value from the line
                            // above is still added if a mutable list is stored.
                            logger.warning("Unhandled ARRAY_APPEND model update request mode for $property")
                        }
                    }

                    // The append works in place on the stored list object, without writing to the
                    // map again. Anyone who holds that list sees the new element.
                    val existingValue = data[property]
                    val currentVal: MutableList<Any?>?
                    currentVal = if (existingValue is MutableList<*>) {
                        existingValue as? MutableList<Any?>
                    } else {
                        null
                    }
                    // If the stored value is not a MutableList, nothing is added and no warning is
                    // logged. The element is dropped silently.
                    currentVal?.apply { add(newValue) }
                }

                // Removal takes the element index from currentValue, read with unwrapInt, and
                // edits the stored list in place.
                ModelUpdateMode.ARRAY_REMOVE_BY_POSITION -> {
                    val existingValue = data[property]
                    val currentVal: MutableList<Any?>?
                    currentVal = if (existingValue is MutableList<*>) {
                        existingValue as? MutableList<Any?>
                    } else {
                        null
                    }

                    // This runs only when a mutable list is stored. Otherwise the request is
                    // ignored.
                    currentVal?.let { _val ->
                        val idx = unwrapInt(result.currentValue)
                        // A null from unwrapInt throws at the non-null assertion. An index outside
                        // the list throws from removeAt. For example, index 2 on a three-element
                        // list removes the last one, and index 3 throws.
                        _val.removeAt(idx!!)
                    }
                }

                // Extending merges a partial map into the stored object instead of replacing it.
                // The stored value must implement UpdatableModelValue.
                ModelUpdateMode.EXTEND -> {
                    val existingValue = data[property]
                    val currentClass: UpdatableModelValue?
                    currentClass = if (existingValue is UpdatableModelValue) {
                        existingValue
                    } else {
                        null
                    }
                    // Keys missing from the partial map are left to updateFromPartialMap to
                    // handle. If the stored value is not updatable, the change has no effect.
                    currentClass?.apply { updateFromPartialMap(result.currentValue as Map<String, Any?>) }
                }

                // Overwrite replaces the stored value with a typed object built from currentValue.
                // The null handling differs per key: some keys store the marker, some store an
                // empty default and some keep the old value.
                ModelUpdateMode.OVERWRITE -> {
                    when (property) {
                        // The config map is cast to MutableMap and handed to replaceInlineViewRef
                        // together with two dotted paths. The PlayConfig is built and stored
                        // inside the block passed to that helper.
                        ModelKeys.CONFIG -> {
                            val configKeys = listOf(
                                "ads.companions.containers",
                                "analytics.openMeasurement.friendlyObstructions"
                            )
                            // A null config fails this cast, so CONFIG has no null branch.
                            val configMap = result.currentValue as MutableMap<String, Any?>
                            // The block reads configMap itself, so any change the helper makes to
                            // that map is what PlayConfig.fromMap parses.
                            replaceInlineViewRef(configMap, configKeys) {
                                data[ModelKeys.CONFIG] = PlayConfig.fromMap(configMap)
                            }
                        }

                        // A playlist item carries its own config under options.config. The paths
                        // below are the CONFIG paths with that prefix: for example,
                        // ads.companions.containers becomes
                        // options.config.ads.companions.containers.
                        ModelKeys.PLAYLIST_ITEM -> {
                            if (result.currentValue != null) {
                                val nestedKeys = listOf(
                                    "options.config.ads.companions.containers",
                                    "options.config.analytics.openMeasurement.friendlyObstructions"
                                )
                                val itemMap = result.currentValue as MutableMap<String, Any?>
                                replaceInlineViewRef(itemMap, nestedKeys) {
                                    data[ModelKeys.PLAYLIST_ITEM] = PlaylistItem.fromMap(itemMap)
                                }
                            } else {
                                // An explicit null stores the marker. This lets playlistItem and
                                // toMap report null while the key stays present.
                                data[ModelKeys.PLAYLIST_ITEM] = -100000
                            }
                        }

                        ModelKeys.ROOT_CONTAINER -> {
                            // Container objects are stored as given, without parsing. Null becomes
                            // the marker.
                            data[ModelKeys.ROOT_CONTAINER] = result.currentValue ?: -100000
                        }

                        // Model updates leave CONTEXT untouched. Only the internal context setter
                        // writes it.
                        ModelKeys.CONTEXT -> {
                            // The context is set directly, not through model updates
                        }

                        ModelKeys.SUB_CONTAINER -> {
                            data[ModelKeys.SUB_CONTAINER] = result.currentValue ?: -100000
                        }

                        // Null becomes an empty list rather than the marker, so adBreaks can
                        // always cast to a list after an update. Each element map becomes an
                        // AdBreakMetadata.
                        ModelKeys.AD_BREAKS -> {
                            data[ModelKeys.AD_BREAKS] = result.currentValue?.let {
                                val arrayVal = result.currentValue as List<Map<String, Any?>>
                                arrayVal.map { adBreak -> AdBreakMetadata.fromMap(adBreak) }
                            } ?: ArrayList<AdBreakMetadata>()
                        }

                        // A map becomes an AdBreak, and null stores the marker that currentAdBreak
                        // reads as null.
                        ModelKeys.CURRENT_AD_BREAK -> {
                            data[ModelKeys.CURRENT_AD_BREAK] = result.currentValue?.let {
                                AdBreak.fromMap(result.currentValue as Map<String, Any?>)
                            } ?: -100000
                        }

                        ModelKeys.CURRENT_AD_CREATIVE -> {
                            data[ModelKeys.CURRENT_AD_CREATIVE] = result.currentValue?.let {
                                AdCreative.fromMap(result.currentValue as Map<String, Any?>)
                            } ?: -100000
                        }

                        // Null leaves the volume unchanged. A value that unwrapDouble cannot read
                        // as a number is also dropped, by the Double? set operator at the top of
                        // this file, so the previous volume stays.
                        ModelKeys.VOLUME -> {
                            result.currentValue?.let {
                                data[ModelKeys.VOLUME] = unwrapDouble(result.currentValue)
                            }
                        }

                        // Null leaves the flag unchanged. Any non-null value must be a Boolean, or
                        // the cast throws.
                        ModelKeys.MUTED -> {
                            result.currentValue?.let {
                                data[ModelKeys.MUTED] = result.currentValue as Boolean
                            }
                        }

                        ModelKeys.CONTENT_IS_LIVE -> {
                            result.currentValue?.let {
                                data[ModelKeys.CONTENT_IS_LIVE] = result.currentValue as Boolean
                            }
                        }

                        ModelKeys.MEDIA_DURATION -> {
                            result.currentValue?.let {
                                data[ModelKeys.MEDIA_DURATION] = unwrapDouble(result.currentValue)
                            }
                        }

                        ModelKeys.MEDIA_ABSOLUTE_TIME -> {
                            result.currentValue?.let {
                                data[ModelKeys.MEDIA_ABSOLUTE_TIME] = unwrapDouble(result.currentValue)
                            }
                        }

                        ModelKeys.MEDIA_TIME -> {
                            result.currentValue?.let {
                                data[ModelKeys.MEDIA_TIME] = unwrapDouble(result.currentValue)
                            }
                        }

                        // Only string values are applied; other types are ignored. An unrecognised
                        // string stores MediaState.PENDING instead of leaving the old state.
                        ModelKeys.MEDIA_STATE -> {
                            (result.currentValue as? String)?.let { stringValue ->
                                data[ModelKeys.MEDIA_STATE] = MediaState.findByValue(stringValue) ?: MediaState.PENDING
                            }
                        }

                        ModelKeys.AD_BREAK_TIME -> {
                            result.currentValue?.let {
                                data[ModelKeys.AD_BREAK_TIME] = unwrapDouble(result.currentValue)
                            }
                        }

                        // There is no null guard here. The value must be a list of maps, and each
                        // map is parsed into a MediaProfile.
                        ModelKeys.MEDIA_PROFILES -> {
                            val arrayVal = result.currentValue as List<Map<String, Any?>>
                            data[ModelKeys.MEDIA_PROFILES] = arrayVal.map { profile -> MediaProfile.fromMap(profile) }
                        }

                        // Null stores the marker, which mediaTargetProfileId reads back as null. A
                        // non-null value must be a String.
                        ModelKeys.MEDIA_TARGET_PROFILE_ID -> {
                            data[ModelKeys.MEDIA_TARGET_PROFILE_ID] = result.currentValue?.let {
                                result.currentValue as String
                            } ?: -100000
                        }

                        ModelKeys.PLAYER_STATE -> {
                            (result.currentValue as? String)?.let { stringValue ->
                                data[ModelKeys.PLAYER_STATE] = PlayerState.findByValue(stringValue) ?: PlayerState.PENDING
                            }
                        }

                        ModelKeys.VIEW_STATE -> {
                            (result.currentValue as? String)?.let { stringValue ->
                                data[ModelKeys.VIEW_STATE] = ViewState.findByValue(stringValue) ?: ViewState.PENDING
                            }
                        }

                        // The timeline time is stored here but read back through the timeline
                        // sub-model in toMap. Null or unreadable numbers leave it unchanged.
                        ModelKeys.TIMELINE_TIME -> {
                            result.currentValue?.let {
                                data[ModelKeys.TIMELINE_TIME] = unwrapDouble(result.currentValue)
                            }
                        }

                        // As with media profiles, the value must be a list of maps, each parsed
                        // into a Marker.
                        ModelKeys.TIMELINE_MARKERS -> {
                            val arrayVal = result.currentValue as List<Map<String, Any?>>
                            data[ModelKeys.TIMELINE_MARKERS] =
                                arrayVal.map { marker -> Marker.fromMap(marker) }
                        }

                        // There is no null check before unwrapDouble here. If it yields null, the
                        // Double? set operator skips the write and the old drift stays.
                        ModelKeys.LIVE_DRIFT -> {
                            data[ModelKeys.LIVE_DRIFT] = unwrapDouble(result.currentValue)
                        }

                        // Non-string values are ignored, and an unknown string falls back to
                        // ContentState.PENDING.
                        ModelKeys.CONTENT_STATE -> {
                            (result.currentValue as? String)?.let { stringValue ->
                                data[ModelKeys.CONTENT_STATE] = ContentState.findByValue(stringValue) ?: ContentState.PENDING
                            }
                        }

                        // Null resets the range to TimeRange(0.0, 0.0) instead of the marker, so
                        // contentSeekableRange always has a range to return.
                        ModelKeys.CONTENT_SEEKABLE_RANGE -> {
                            data[ModelKeys.CONTENT_SEEKABLE_RANGE] = result.currentValue?.let {
                                TimeRange.fromMap(result.currentValue as Map<String, Any?>)
                            } ?: TimeRange(0.0, 0.0)
                        }

                        ModelKeys.CONTENT_BUFFERED_RANGE -> {
                            data[ModelKeys.CONTENT_BUFFERED_RANGE] = result.currentValue?.let {
                                TimeRange.fromMap(result.currentValue as Map<String, Any?>)
                            } ?: TimeRange(0.0, 0.0)
                        }

                        // Unknown lifecycle strings fall back to PlayerLifecycleState.Foreground,
                        // not a pending state as the other enums do.
                        ModelKeys.LIFECYCLE_STATE -> {
                            (result.currentValue as? String)?.let { stringValue ->
                                data[ModelKeys.LIFECYCLE_STATE] = PlayerLifecycleState.findByValue(stringValue) ?: PlayerLifecycleState.Foreground
                            }
                        }

                        // Non-string values are ignored, and an unknown string falls back to
                        // CCState.PENDING.
                        ModelKeys.CAPTION_STATE -> {
                            (result.currentValue as? String)?.let { stringValue ->
                                data[ModelKeys.CAPTION_STATE] = CCState.findByValue(stringValue) ?: CCState.PENDING
                            }
                        }

                        // The whole track list is replaced by parsed CCTrack objects. Null keeps
                        // the existing list, while ARRAY_APPEND adds single tracks to it.
                        ModelKeys.CAPTION_TRACKS -> {
                            result.currentValue?.let {
                                val arrayVal = result.currentValue as List<Map<String, Any?>>
                                data[ModelKeys.CAPTION_TRACKS] =
                                    arrayVal.map { track -> CCTrack.fromMap(track) }
                            }
                        }

                        ModelKeys.CAPTION_CUES -> {
                            result.currentValue?.let {
                                val arrayVal = result.currentValue as List<Map<String, Any?>>
                                data[ModelKeys.CAPTION_CUES] = arrayVal.map { cue -> CCCue.fromMap(cue) }
                            }
                        }

                        ModelKeys.CAPTION_SETTINGS -> {
                            result.currentValue?.let {
                                val setVal = result.currentValue as Map<String, Any?>
                                data[ModelKeys.CAPTION_SETTINGS] = CCSettings.fromMap(setVal)
                            }
                        }

                        // The outer let already skips null, so a null thumbnail keeps the previous
                        // one. A map is parsed into a Thumbnail.
                        ModelKeys.THUMBNAIL -> {
                            result.currentValue?.let {
                                data[ModelKeys.THUMBNAIL] = result.currentValue?.let {
                                    Thumbnail.fromMap(result.currentValue as Map<String, Any?>)
                                } ?: -100000
                            }
                        }

                        // Keys are kept and each value map becomes an AnalyticsMark. For example,
                        // {"load": {...}} is stored as {"load": AnalyticsMark}. Null keeps the
                        // previous marks.
                        ModelKeys.ANALYTIC_MARKS -> {
                            result.currentValue?.let {
                                val marks = result.currentValue as Map<String, Any?>
                                data[ModelKeys.ANALYTIC_MARKS] =
                                    marks.mapValues { mark ->
                                        AnalyticsMark.fromMap(mark.value as Map<String, Any?>)
                                    }
                            }
                        }

                        // This works like ANALYTIC_MARKS: keys are kept and each value map is
                        // parsed into an AnalyticsMeasure. Null leaves the stored measures as they
                        // are.
                        ModelKeys.ANALYTIC_MEASURES -> {
                            result.currentValue?.let {
                                val measures = result.currentValue as Map<String, Any?>
                                data[ModelKeys.ANALYTIC_MEASURES] =
                                        measures.mapValues { measure ->
                                            AnalyticsMeasure.fromMap(measure.value as Map<String, Any?>)
                                        }
                            }
                        }

                        // The whole cue list is replaced by parsed Cue objects. Single cues can be
                        // added with ARRAY_APPEND.
                        ModelKeys.TIMED_METADATA_CUES -> {
                            result.currentValue?.let {
                                val arrayVal = result.currentValue as List<Map<String, Any?>>
                                data[ModelKeys.TIMED_METADATA_CUES] = arrayVal.map { cue -> Cue.fromMap(cue) }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * This builds a snapshot keyed by the ModelKeys wire strings. Enums become their value
     * strings, and nested objects become maps through their own toMap. Nulled properties appear as
     * null. Timeline, caption and analytics entries come from the sub-models rather than straight
     * from the map. The media profiles and the thumbnail are put in as objects without conversion.
     * Every non-null getter is read, so all their keys must be present.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf<String, Any?>(
            ModelKeys.ROOT_CONTAINER.key to rootContainer,
            ModelKeys.SUB_CONTAINER.key to subContainer,
            ModelKeys.CURRENT_AD_BREAK.key to currentAdBreak?.toMap(),
            ModelKeys.CURRENT_AD_CREATIVE.key to currentAdCreative?.toMap(),
            ModelKeys.AD_BREAKS.key to adBreaks.map { adBreakMetadata ->
                adBreakMetadata.toMap()
            },
            ModelKeys.PLAYER_STATE.key to playerState.value,
            ModelKeys.VIEW_STATE.key to viewState?.value,
            ModelKeys.CONTENT_STATE.key to contentState.value,
            ModelKeys.CONFIG.key to config.toMap(),
            ModelKeys.PLAYLIST_ITEM.key to playlistItem?.toMap(),
            ModelKeys.VOLUME.key to volume,
            ModelKeys.MUTED.key to muted,
            ModelKeys.TIMELINE_TIME.key to timeline.getCurrentTime(),
            ModelKeys.TIMELINE_MARKERS.key to timeline.getTimelineMarkers().map { marker -> marker.toMap() },
            ModelKeys.MEDIA_STATE.key to mediaState.value,
            ModelKeys.MEDIA_TARGET_PROFILE_ID.key to mediaTargetProfileId,
            ModelKeys.MEDIA_PROFILES.key to mediaProfiles,
            ModelKeys.MEDIA_TIME.key to mediaTime,
            ModelKeys.MEDIA_ABSOLUTE_TIME.key to mediaAbsoluteTime,
            ModelKeys.MEDIA_DURATION.key to mediaDuration,
            ModelKeys.CONTENT_SEEKABLE_RANGE.key to contentSeekableRange.toMap(),
            ModelKeys.CONTENT_IS_LIVE.key to contentIsLive,
            ModelKeys.CONTENT_BUFFERED_RANGE.key to contentBufferedRange.toMap(),
            ModelKeys.LIFECYCLE_STATE.key to lifecycleState.value,
            ModelKeys.CAPTION_STATE.key to captionState.value,
            ModelKeys.CAPTION_TRACKS.key to captions.getAllTracks().map { track -> track.toMap() },
            ModelKeys.CAPTION_CUES.key to captions.getAllCues().map { cue -> cue.toMap() },
            ModelKeys.CAPTION_SETTINGS.key to captionSettings.toMap(),
            ModelKeys.ANALYTIC_MARKS.key to this.analytics.getAllMarks().mapValues { mark -> mark.value.toMap() },
            ModelKeys.ANALYTIC_MEASURES.key to this.analytics.getAllMeasures().mapValues { measure -> measure.value.toMap() },
            ModelKeys.THUMBNAIL.key to thumbnail
        )
    }
}
