/*
 * Connects the player block's bridge to typed Kotlin events and a local model. Commands go out
 * through call, which every helper here uses. Incoming event messages are unpacked into a type
 * string and a data map. handleEvent drops unknown types, republishes the rest on rawEvent, builds
 * the typed result for the type and dispatches it on the matching PlayerEvents signal.
 * MODEL_UPDATED is applied to model first, so listeners see the updated model.
 */
package com.valdano.top.player

import android.content.Context
import com.valdano.nexus.BlockBridge
import com.valdano.top.player.bridge.PlayerCommand
import com.valdano.top.player.bridge.call
import com.valdano.top.player.common.model.PlayerModel
import com.valdano.top.player.config.PlayConfig
import com.valdano.top.player.events.*
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.logger.TOPLog

/**
 * The player block's native side: sends each command over the bridge as "callMethod" and turns the
 * block's "event" messages ({type, data}) into the model's updates and the typed signals.
 */
class PlayerBlockImpl(internal val bridge: BlockBridge, context: Context) {
    private val logger = TOPLog.getLogger("PlayerBlockImpl")

    /**
     * One set of signals per block, which Player hands out through its events property.
     */
    val events = PlayerEvents()
    /**
     * The model is given the same context the block was created with.
     */
    val model = PlayerModel().apply { this.context = context }

    /** Every event as it came over the bridge: (type, data); the web UI forwards these. */
    val rawEvent = EventSignal.create<String, Pair<String, Map<*, *>>>("rawEvent")

    /**
     * Read from the model on each access, never cached here.
     */
    val config: PlayConfig
        get() = model.config

    init {
        // Messages that are not maps, or that lack a string type, are ignored. A missing or
        // non-map data becomes an empty map, so a message carrying only a type is still handled.
        bridge.listen("event") { message ->
            val map = message as? Map<*, *> ?: return@listen
            val type = map["type"] as? String ?: return@listen
            val data = map["data"] as? Map<*, *> ?: emptyMap<String, Any?>()
            handleEvent(type, data)
        }
    }

    /**
     * Every command, including the two helpers below, goes out through the bridge's call
     * extension.
     */
    fun call(command: PlayerCommand) = bridge.call(command)

    /**
     * Forwards a raw command map wrapped in ProcessCommand.
     */
    fun processCommand(command: Map<String, Any>) = call(PlayerCommand.ProcessCommand(command))

    fun sendMessageToUI(name: String, payload: Map<String, Any>) = call(PlayerCommand.SendMessageToUI(name, payload))

    private fun handleEvent(type: String, data: Map<*, *>) {
        val eventType = PlayerEventType.findByValue(type)
        // Unknown types are logged and returned from before rawEvent, so rawEvent only carries
        // types that PlayerEventType knows.
        if (eventType == null) {
            logger.warning("Unknown player event: $type")
            return
        }
        // rawEvent fires before the typed signal for the same event.
        rawEvent.dispatch(type to data)
        // A known type with no branch here falls to else: it has already gone out on rawEvent and
        // is only logged at debug level.
        when (eventType) {
            // The model is updated before modelUpdated fires, so listeners that read the model see
            // the new values.
            PlayerEventType.MODEL_UPDATED -> ModelUpdatedResult.fromMap(data).let {
                model.handleUpdates(it)
                events.modelUpdated.dispatch(it)
            }
            PlayerEventType.PLAYER_STATE_CHANGED -> events.playerStateChanged.dispatch(PlayerStateChangedResult.fromMap(data))
            PlayerEventType.PLAYER_INITIALIZED -> events.playerInitialized.dispatch(PlayerInitializedResult.fromMap(data))
            PlayerEventType.PLAYER_READY -> events.playerReady.dispatch(PlayerReadyResult.fromMap(data))
            PlayerEventType.PLAYER_ERROR -> events.playerError.dispatch(PlayerErrorResult.fromMap(data))
            PlayerEventType.CONTENT_STATE_CHANGED -> events.contentStateChanged.dispatch(ContentStateChangedResult.fromMap(data))
            PlayerEventType.CONTENT_SETUP -> events.contentSetup.dispatch(ContentSetupResult.fromMap(data))
            PlayerEventType.CONTENT_BEGINNING -> events.contentBeginning.dispatch(ContentBeginningResult.fromMap(data))
            PlayerEventType.CONTENT_COMPLETED -> events.contentCompleted.dispatch(ContentCompletedResult.fromMap(data))
            PlayerEventType.CONTENT_ENDED -> events.contentEnded.dispatch(ContentEndedResult.fromMap(data))
            PlayerEventType.CONTENT_ERROR -> events.contentError.dispatch(ContentErrorResult.fromMap(data))
            PlayerEventType.MEDIA_STATE_CHANGED -> events.mediaStateChanged.dispatch(MediaStateChangedResult.fromMap(data))
            PlayerEventType.MEDIA_LOADED -> events.mediaLoaded.dispatch(MediaLoadedResult.fromMap(data))
            PlayerEventType.MEDIA_READY -> events.mediaReady.dispatch(MediaReadyResult.fromMap(data))
            PlayerEventType.MEDIA_STARTED -> events.mediaStarted.dispatch(MediaStartedResult.fromMap(data))
            PlayerEventType.MEDIA_STOPPED -> events.mediaStopped.dispatch(MediaStoppedResult.fromMap(data))
            PlayerEventType.MEDIA_FINISHED -> events.mediaFinished.dispatch(MediaFinishedResult.fromMap(data))
            PlayerEventType.MEDIA_ERROR -> events.mediaError.dispatch(MediaErrorResult.fromMap(data))
            PlayerEventType.MEDIA_PAUSED -> events.mediaPaused.dispatch(MediaPausedResult.fromMap(data))
            PlayerEventType.MEDIA_RESUMED -> events.mediaResumed.dispatch(MediaResumedResult.fromMap(data))
            PlayerEventType.MEDIA_BUFFERING_STARTED -> events.mediaBufferingStarted.dispatch(MediaBufferingStartedResult.fromMap(data))
            PlayerEventType.MEDIA_BUFFERING_FINISHED -> events.mediaBufferingFinished.dispatch(MediaBufferingFinishedResult.fromMap(data))
            PlayerEventType.MEDIA_SEEKING_STARTED -> events.mediaSeekingStarted.dispatch(MediaSeekingStartedResult.fromMap(data))
            PlayerEventType.MEDIA_SEEKING_FINISHED -> events.mediaSeekingFinished.dispatch(MediaSeekingFinishedResult.fromMap(data))
            PlayerEventType.MEDIA_TIME_CHANGED -> events.mediaTimeChanged.dispatch(MediaTimeChangedResult.fromMap(data))
            PlayerEventType.LIFECYCLE_STATE_CHANGED -> events.lifecycleStateChanged.dispatch(LifecycleStateChangedResult.fromMap(data))
            PlayerEventType.CAPTIONS_STATE_CHANGED -> events.captionStateChanged.dispatch(CCStateChangedResult.fromMap(data))
            // Added, selected and deselected tracks share CCTrackResult and differ only in which
            // signal fires.
            PlayerEventType.CAPTION_TRACK_ADDED -> events.captionTrackAdded.dispatch(CCTrackResult.fromMap(data))
            PlayerEventType.CAPTION_TRACK_SELECTED -> events.captionTrackSelected.dispatch(CCTrackResult.fromMap(data))
            PlayerEventType.CAPTION_TRACK_DESELECTED -> events.captionTrackDeselected.dispatch(CCTrackResult.fromMap(data))
            else -> logger.debug("Player event without a handler here: $type")
        }
    }
}
