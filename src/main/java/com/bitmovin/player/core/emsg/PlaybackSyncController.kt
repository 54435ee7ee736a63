/*
 * Keeps the active source's timeline controller in step with playback and turns the metadata it
 * encounters into PlayerEvent.Metadata events. On construction it registers a metadata listener
 * with the ExoPlayer wrapper and renderer report processor, attaches to the current controller and
 * subscribes to player events; dispose undoes each of these. Seek and time-shift disable the
 * controller, and their completion re-enables it and seeks it to the store's playback time.
 * TimeChanged advances the controller on the main scope, while needsSync makes the first Playing
 * after construction, a playlist transition or playback end re-sync it.
 */
package com.bitmovin.player.core.emsg

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.InternalSource
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.RendererReportProcessor
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.util.TimelineController
import com.bitmovin.player.core.util.secToUs
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class PlaybackSyncController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter3,
    private val sourceProvider: SourceProvider,
    private val exoPlayer: ExoPlayerWrapper,
    private val rendererReportProcessor: RendererReportProcessor,
) : SyncComponent {
    /**
     * Receives both ExoPlayer analytics callbacks and renderer reports, and is disposed before
     * those registrations are removed.
     */
    private val analyticsListener = MetadataListener(
        scopeProvider,
        store,
        sourceProvider,
        eventEmitter,
        exoPlayer,
    )

    /**
     * Runs only the controller advances from onTimeChanged; cancelling it in dispose drops any
     * still pending.
     */
    private val scope = scopeProvider.createMainScope()

    // When set, the next Playing event re-syncs the timeline controller to the playback time.
    private var needsSync = true

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
        rendererReportProcessor.setReportListener(analyticsListener)

        // There is no previous controller at construction, so only the active source's controller
        // gets attached and enabled.
        switchSyncer(null, currentSyncer())

        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.TimeShifted::class, ::onTimeShifted)
        eventEmitter.on(PlayerEvent.TimeShift::class, ::onTimeShift)
        eventEmitter.on(PlayerEvent.Seeked::class, ::onSeeked)
        eventEmitter.on(PlayerEvent.Seek::class, ::onSeek)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    override fun dispose() {
        analyticsListener.dispose()

        scope.cancel()

        rendererReportProcessor.setReportListener(null)
        exoPlayer.removeAnalyticsListener(analyticsListener)

        eventEmitter.off(::onPlaylistTransition)
        eventEmitter.off(::onPlaying)
        eventEmitter.off(::onTimeShifted)
        eventEmitter.off(::onTimeShift)
        eventEmitter.off(::onSeeked)
        eventEmitter.off(::onSeek)
        eventEmitter.off(::onPlaybackFinished)
        eventEmitter.off(::onTimeChanged)
    }

    /**
     * Both sources are cast to InternalSource, so the transition must be between InternalSource
     * instances or the cast throws.
     */
    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        val previousController = (event.from as InternalSource).getTimelineController()
        val currentController = (event.to as InternalSource).getTimelineController()

        switchSyncer(previousController, currentController)

        // The new controller has not been positioned yet, so the next Playing event seeks it to
        // the playback time.
        needsSync = true
    }

    private fun currentSyncer(): TimelineController? = sourceProvider.findActiveSource()?.getTimelineController()

    /**
     * The outgoing controller loses its listener and is reset, so its callbacks no longer reach
     * this class once a new source is active.
     */
    private fun switchSyncer(from: TimelineController?, to: TimelineController?) {
        from?.let {
            it.setListener(null)
            it.reset()
        }

        to?.let {
            it.setListener(::onMetadataEncountered)
            it.enable()
        }
    }

    private fun onMetadataEncountered(timeUs: Long, holder: MetadataHolder) {
        eventEmitter.emit(PlayerEvent.Metadata(holder.metadata, holder.type))
    }

    private fun onPlaying(event: PlayerEvent.Playing) {
        // After a sync, Playing events do nothing until a transition or playback end sets
        // needsSync again.
        if (!needsSync) {
            return
        }
        syncToPlaybackTime(event.time)
    }

    private fun onSeek(event: PlayerEvent.Seek) {
        disableSync()
    }

    private fun onTimeShift(event: PlayerEvent.TimeShift) {
        disableSync()
    }

    private fun onSeeked(event: PlayerEvent.Seeked) {
        // Seeked carries no time here, so the position is read from the store and may be null.
        syncToPlaybackTime(store.playbackState.playbackTime.value)
    }

    private fun onTimeShifted(event: PlayerEvent.TimeShifted) {
        syncToPlaybackTime(store.playbackState.playbackTime.value)
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        currentSyncer()?.reset()
        needsSync = true
    }

    private fun onTimeChanged(event: PlayerEvent.TimeChanged) {
        val eventSync = currentSyncer()
        if (eventSync != null) {
            // The controller is captured before launching, so the advance targets the one active
            // when the event arrived; a time of 2.5 s becomes 2,500,000 µs.
            scope.launch { eventSync.advanceTo(event.time.secToUs()) }
        }
    }

    /**
     * needsSync is cleared even when no time is known; then the controller is only enabled, not
     * seeked.
     */
    private fun syncToPlaybackTime(playbackTime: Double?) {
        needsSync = false

        if (playbackTime == null) {
            currentSyncer()?.enable()
            return
        }

        currentSyncer()?.enable()
        currentSyncer()?.seekTo(playbackTime.secToUs())
    }

    /**
     * Only disables the controller; its listener stays attached, unlike switchSyncer.
     */
    private fun disableSync() {
        currentSyncer()?.disable()
    }
}
