/*
 * Tracks live-stream timing for whichever source is active and keeps its latency target in line
 * with playback. On each active-source change it loads that source's live config, then combines
 * the source's window information with the player state. While playing, every time update runs a
 * latency sync through the low-latency seek service and a DVR window check. While paused, a 100 ms
 * loop pins the target live offset to the current latency. The jobs, the configured target latency
 * and the catchup and fallback configs are shared between these paths, and `playbackService` must
 * be assigned before any duration read or time-update sync.
 */
package com.bitmovin.player.core.live

import androidx.media3.common.C
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.events.emitIncorrectApiUsageWarning
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getWindow
import com.bitmovin.player.core.state.PlaybackState
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStateStore
import com.bitmovin.player.core.util.toTime
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class DefaultTimeService(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter,
    private val configService: ConfigService,
    private val exoPlayer: ExoPlayerWrapper,
    private val liveEdgeProvider: LiveEdgeProvider,
    private val lowLatencySeekService: LowLatencySeekService,
    private val liveOffsetTranslator: LiveOffsetTranslator,
    private val sourceProvider: SourceProvider,
) : TimeService {

    /**
     * Must be assigned before `duration` is read or a time update reaches `syncTargetLatency`,
     * otherwise reading it throws.
     */
    override lateinit var playbackService: PlaybackService

    /**
     * Overwritten from the new source's live config on every active-source change, and read by
     * `syncTargetLatency` on each time update.
     */
    override var catchupConfig: TargetSynchronizationConfig? = null
    override var fallbackConfig: TargetSynchronizationConfig? = null

    /**
     * The `isActive` checks on these two jobs keep repeated state emissions from launching
     * duplicate collectors or loops.
     */
    private var playbackStateJob: Job? = null
    private var latencyJob: Job? = null
    /**
     * Every job here runs in this scope, so cancelling it in `dispose` stops them all.
     */
    private val scope = scopeProvider.createMainScope("DefaultTimeService")
    private var lastSeekTime = -1L

    private var latencyOffset: Double = 0.0
    /**
     * The latency from the source config, restored when a source is applied and when the paused
     * loop ends.
     */
    private var configuredTargetLatency: Double? = null
    private var isDisposed: Boolean = false

    /**
     * Null when there is no active source.
     */
    private fun getCurrentSourceStore() = sourceProvider.findActiveSource()?.id?.let { id ->
        store.getSourceStateStore(SourceStateStore::class, id)
    }

    /**
     * Only timeline window 0 is checked, and with no window the position counts as inside.
     * Example: position 10 s, tolerance 2 s, window default position 30 s, `maxTimeShift` -20 s
     * gives 12 >= 10, so this returns false.
     */
    private fun isWithinDvrWindow(): Boolean {
        val window = exoPlayer.currentTimeline.getWindow(0)
        val livePosExceedsMaxTimeshift =
            if (window != null) {
                val windowPosition = window.defaultPositionMs.toTime()
                (exoPlayer.currentPosition.toTime() + configService.getDvrWindowTolerance())
                    .let { it >= windowPosition + maxTimeShift }
            } else {
                false
            }
        return !livePosExceedsMaxTimeshift
    }

    init {
        scope.launch {
            var sourceConfigJob: Job? = null
            // An id with no matching source is skipped, and the previous source's collection keeps
            // running.
            store.playbackState.activeSourceId.flow.collect { sourceId ->
                val sourceItem = sourceProvider.findSourceById(sourceId) ?: return@collect
                // The old source's collection is cancelled first, so its state can no longer start
                // or stop jobs.
                sourceConfigJob?.cancel()

                // The config is applied before collection starts, so the jobs launched afterwards
                // see the new catchup, fallback and target values.
                applyLiveConfig(sourceItem.liveConfig)
                sourceConfigJob = startSourceConfigCollection(this, sourceId)
            }
        }
    }

    private fun startSourceConfigCollection(coroutineScope: CoroutineScope, sourceId: String) = coroutineScope.launch {
        // Emits null until the window is ready and not a placeholder. `filterNotNull` drops those
        // nulls, and `distinctUntilChanged` ignores a repeated state.
        combine(
            store.getSourceStateStore(SourceStateStore::class, sourceId).getWindowInformation().flow,
            store.playbackState.state.flow
        ) { sourceWindow, playbackState ->
            // Only forward the playback state once the source window is ready
            if (sourceWindow != null && sourceWindow.isReady() && !sourceWindow.isPlaceholder()) {
                playbackState
            } else {
                null
            }
        }.filterNotNull().distinctUntilChanged().collect { state ->
            when (state) {
                // Any state other than Playing cancels the time-update collection.
                PlaybackState.Playing -> startPlaybackStateCollection(this)
                else -> playbackStateJob?.cancel()
            }
            when (state) {
                // Any state other than Paused cancels the latency loop, so a single state never
                // runs both jobs.
                PlaybackState.Paused -> startLatencyLoop(this)
                else -> latencyJob?.cancel()
            }
        }
    }

    override val duration: Double
        get() = when {
            // When the duration is unset, this returns -1.0 instead of a converted time.
            playbackService.isLive() -> Double.POSITIVE_INFINITY
            else -> exoPlayer.duration.takeIf { it != C.TIME_UNSET }?.toTime() ?: -1.0
        }

    override val latency: Double?
        get() = liveOffsetTranslator.getCurrentLiveOffset()

    override val maxTimeShift: Double
        get() = liveEdgeProvider.getMaxTimeShift()

    override fun getLiveEdgePosition(): Double {
        return liveEdgeProvider.getLiveEdgePosition()
    }

    private fun emitDvrWindowExceeded(): Boolean {
        if (isWithinDvrWindow()) eventEmitter.emit(PlayerEvent.DvrWindowExceeded())
        return isWithinDvrWindow()
    }

    /**
     * The result never goes below `maxTimeShift`: a current shift of -50 s with a max of -30 s
     * reports -30 s.
     */
    override val timeShift: Double
        get() = max(clampTimeShift(liveEdgeProvider.getCurrentTimeShift()), maxTimeShift)

    /**
     * Shifts closer to the edge than -3 s collapse to 0. For example, -2.5 becomes 0.0, while -3.0
     * stays -3.0.
     */
    private fun clampTimeShift(value: Double): Double = if (value <= -3.0) value else 0.0

    override var targetLatency: Double?
        get() = getCurrentSourceStore()?.targetLatency?.value
        set(value) {
            // With no active source, only a warning is emitted and nothing is stored.
            val sourceItem = sourceProvider.findActiveSource() ?: run {
                emitIncorrectApiUsageWarning(
                    eventEmitter,
                    "Target latency cannot be set when there is no active playback session",
                )
                return
            }

            store.dispatch(SourceCommand.SetLiveEdgeOffsetToRealTime(sourceItem.id, value))

            // The translator is updated at once only at the live edge, which includes shifts
            // clamped to zero. The event is emitted first so it still receives the old target
            // offset.
            if (timeShift == 0.0) {
                scope.launch {
                    emitTargetLatencyChanged(eventEmitter, liveOffsetTranslator.getTargetLiveOffset(), value)
                    liveOffsetTranslator.setTargetLiveOffset(value)
                }
            }
        }

    private fun startLatencyLoop(coroutineScope: CoroutineScope) {
        if (latencyJob?.isActive == true) return
        // While paused, every 100 ms the target offset is set to the current latency. Once
        // `emitDvrWindowExceeded` returns true, the configured latency is restored and the loop
        // cancels itself.
        latencyJob = coroutineScope.launch {
            while (isActive) {
                val currentLatency = latency
                liveOffsetTranslator.setTargetLiveOffset(currentLatency)
                if (emitDvrWindowExceeded()) {
                    applyTargetLatency()
                    // `cancel` marks the coroutine cancelled, so the following `delay` throws and
                    // the loop ends.
                    cancel()
                }
                delay(100)
            }
        }
    }

    private suspend fun applyTargetLatency() {
        liveOffsetTranslator.setTargetLiveOffset(configuredTargetLatency)
    }

    private fun startPlaybackStateCollection(coroutineScope: CoroutineScope) {
        if (playbackStateJob?.isActive == true) return
        playbackStateJob = coroutineScope.launch {
            lastSeekTime = -1L
            // Each time emission runs the latency sync before the DVR window check.
            store.playbackState.time.flow.collect {
                syncTargetLatency()
                emitDvrWindowExceeded()
            }
        }
    }

    private suspend fun applyLiveConfig(config: SourceLiveConfig) {
        // Per-source values are replaced here, so nothing from the previous source's config
        // carries over.
        latencyOffset = 0.0
        configuredTargetLatency = config.targetLatency
        catchupConfig = config.catchupConfig
        fallbackConfig = config.fallbackConfig
        applyTargetLatency()
    }

    override fun dispose() {
        isDisposed = true
        // Cancelling the scope ends the source collector and every job launched inside it.
        scope.cancel()
        liveEdgeProvider.dispose()
    }

    // Target latency

    private suspend fun syncTargetLatency() {
        // If latency, edge offset or target offset is null, this tick is skipped without syncing.
        val currentLatency = latency ?: return
        val iesLiveEdgeOffset = liveOffsetTranslator.getLiveEdgeOffset() ?: return
        val liveOffset = liveOffsetTranslator.getTargetLiveOffset() ?: return

        lowLatencySeekService.synchronizeLatency(
            iesLatency = currentLatency,
            iesLiveOffset = iesLiveEdgeOffset,
            liveOffset = liveOffset,
            catchupSyncConfig = catchupConfig,
            fallbackSyncConfig = fallbackConfig,
            playbackService = playbackService,
        )
    }
}
