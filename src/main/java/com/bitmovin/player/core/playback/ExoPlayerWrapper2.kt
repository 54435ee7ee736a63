/*
 * Wraps one media3 ExoPlayer behind the ExoPlayerWrapper interface. The player is built once from
 * the injected track selector, load control, bandwidth meter, analytics collector and a renderer
 * factory. Most calls hop to the player's application looper through runBlockingOnAppThread and
 * block the caller until the player answers. Live-offset queries and codec toggles instead suspend
 * onto the playback looper. The wrapper keeps its own sets of registered listeners and the last
 * video output it was given, so release can detach every listener it added before the player
 * itself is released.
 */
package com.bitmovin.player.core.playback

import android.content.Context
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import com.bitmovin.player.base.internal.util.ScopeProvider
import androidx.media3.exoplayer.trackselection.TrackSelector
import com.bitmovin.media3.exoplayer.idealTargetLiveOffsetUs
import com.bitmovin.media3.exoplayer.safeOffsetUs
import com.bitmovin.media3.exoplayer.setBitmovinExoPlaybackExceptionHandler
import com.bitmovin.media3.exoplayer.setUseLazyPreparation
import com.bitmovin.player.core.analytics.ReadingPeriodAnalyticsCollector
import com.bitmovin.player.core.datasource2.BandwidthMeterWrapper
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.renderer.CustomVideoRenderer
import com.bitmovin.player.core.renderer.RenderersFactory2
import com.bitmovin.player.core.state2.VolumeState
import com.bitmovin.player.core.store.PlayerStore2
import com.bitmovin.player.core.store.getState
import com.bitmovin.player.core.store.volumeState
import com.bitmovin.player.core.util.DispatcherFactoryProvider
import com.bitmovin.player.core.util.TimeConverter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Each instance builds and owns exactly one player; the constructor parameters are consumed while
 * the properties below initialize, in declaration order.
 */
internal class ExoPlayerWrapper2(
    context: Context,
    store: PlayerStore2,
    scopeProvider: ScopeProvider,
    eventEmitter: EventEmitter3,
    trackSelector: TrackSelector,
    loadControl: PlayerLoadControl,
    analyticsCollector: ReadingPeriodAnalyticsCollector,
    rendererReportProcessor: RendererReportProcessor,
    bandwidthMeter: BandwidthMeterWrapper,
    exoPlayerConfig: ExoPlayerConfig,
) : ExoPlayerWrapper {

    /**
     * Set only by release and never reset; once true, the four listener methods and
     * setVideoFrameMetadataListener return without touching the player.
     */
    private var released = false
    private val loadControl = loadControl
    private val rendererReportProcessor = rendererReportProcessor
    private val componentFactory = DispatcherFactoryProvider.getComponentFactory()
    /**
     * Cancelled in release right after the flag is raised, before the renderer report processor
     * and the player are torn down.
     */
    private val scope = scopeProvider.createMainScope()
    /**
     * The same instance is handed to the player builder and later read or overridden by the
     * live-offset methods, always from the playback thread.
     */
    private val livePlaybackSpeedControl =
        componentFactory.createLivePlaybackSpeedControl()

    /**
     * Lazy because it reads player.applicationLooper while player is declared further down; the
     * first access happens in the init block, which runs after player has been built.
     */
    private val appThreadDispatcherLazy = lazy {
        componentFactory.createHandlerDispatcher(
            player.applicationLooper,
            "ExoPlayer app thread dispatcher"
        )
    }

    /**
     * Lazy for the same reason as the app-thread dispatcher; first used by
     * setVideoRenderersEnabled or the live-offset methods.
     */
    private val playbackThreadDispatcherLazy = lazy {
        componentFactory.createDispatcher(
            player.playbackLooper,
            "ExoPlayer playback thread dispatcher"
        )
    }

    /**
     * Uses the immediate variant, so a caller already on the application looper runs the block in
     * place. Any other caller's thread blocks until the looper has run the block and its result is
     * returned.
     */
    private fun <T> runBlockingOnAppThread(block: () -> T): T =
        runBlocking(appThreadDispatcherLazy.value.immediate) { block() }

    /**
     * Suspends rather than blocks: the caller's coroutine resumes with the result once the
     * playback looper has run the block.
     */
    private suspend fun <T> runOnPlaybackThread(block: () -> T): T =
        withContext(playbackThreadDispatcherLazy.value) { block() }

    private val rendererFactory: RenderersFactory2 =
        componentFactory.createVideoRendererFactory(
            context = context,
            eventEmitter = eventEmitter,
            rendererReportProcessor = rendererReportProcessor,
            shouldSkipCodecSurfaceCheck = exoPlayerConfig.devicesThatRequireSurfaceWorkaround,
            shouldForceReuseVideoDecoder = exoPlayerConfig.forceReuseVideoCodecReasons,
            shouldOverrideCodecInfosPriority = exoPlayerConfig.overrideCodecInfosPriority,
            isFreezePreventionEnabled = exoPlayerConfig.attemptVideoFreezeRecovery,
            parseSubtitlesDuringExtraction = exoPlayerConfig.parseSubtitlesDuringExtraction
        )

    /**
     * Only release calls this. Listeners are removed first, so none of the wrapper's listeners is
     * called during the player's own release.
     */
    private fun releasePlayer() {
        removeAllListeners()
        runBlockingOnAppThread { player.release() }
    }

    /**
     * Read-only sets replaced on every change, so adding the same listener twice keeps a single
     * entry; removeAllListeners detaches exactly these.
     */
    private var analyticsListeners = setOf<AnalyticsListener>()
    private var listeners = setOf<Player.Listener>()

    /**
     * After any setVideo call, at most one of these holds a value, matching the output most
     * recently passed to the player; a null argument leaves all three null.
     */
    private var surface: Surface? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var textureView: TextureView? = null

    /**
     * Lazy preparation is turned off here and again in setMediaSources2, and the live speed
     * control shared with the live-offset methods is plugged in.
     */
    private val player = componentFactory.createExoPlayerBuilder(context, rendererFactory)
        .setTrackSelector(trackSelector)
        .setLoadControl(loadControl)
        .setBandwidthMeter(bandwidthMeter)
        .setUseLazyPreparation(false)
        .setAnalyticsCollector(analyticsCollector)
        .setAudioAttributes(
            AudioAttributes.DEFAULT,
            exoPlayerConfig.shouldHandleAudioFocus
        )
        .setHandleAudioBecomingNoisy(exoPlayerConfig.shouldHandleWhenAudioBecomingNoisy)
        .setLivePlaybackSpeedControl(livePlaybackSpeedControl).apply {
            // Each timeout is converted with TimeConverter.toMillis and set only when configured;
            // a null value leaves the builder's default in place.
            exoPlayerConfig.detachSurfaceTimeout?.let {
                setDetachSurfaceTimeoutMs(TimeConverter.toMillis(it))
            }
            exoPlayerConfig.releasePlayerTimeout?.let {
                setReleaseTimeoutMs(TimeConverter.toMillis(it))
            }

            // The exception handler is installed only when the config flag is set; otherwise the
            // builder keeps its default handling.
            if (exoPlayerConfig.limitQualityOnDrmError) {
                setBitmovinExoPlaybackExceptionHandler(LowerBitrateExceptionHandler())
            }
        }.build()

    /**
     * Runs after every property above, including player, so the lazy app-thread dispatcher can be
     * created on first use here.
     */
    init {
        attachListeners()
        when {
            surface != null -> runBlockingOnAppThread { player.setVideoSurface(surface) }
            surfaceHolder != null -> runBlockingOnAppThread { player.setVideoSurfaceHolder(surfaceHolder) }
            textureView != null -> runBlockingOnAppThread { player.setVideoTextureView(textureView) }
        }
        // The store keeps volume on a percent scale: volume 50 becomes 0.5, and muted becomes 0
        // regardless of the stored volume.
        val volumeState: VolumeState = store.getState().volumeState
        setPlaybackParameters(PlaybackParameters.DEFAULT)
        setVolume(
            if (volumeState.isMuted) {
                0f
            } else {
                volumeState.volume / 100f
            }
        )

        // The player starts paused; playback begins only once setPlayWhenReady(true) is called.
        setPlayWhenReady(false)
        setSeekParameters(SeekParameters.DEFAULT)
    }

    /**
     * getRendererCount is itself a runBlockingOnAppThread call; because this block is already on
     * the application looper, the immediate dispatcher runs it in place.
     */
    override fun getRendererCapabilities(): Array<RendererCapabilities> =
        runBlockingOnAppThread { (0 until getRendererCount()).map { player.getRenderer(it).capabilities }.toTypedArray() }

    /**
     * Renderers are collected on the application looper, then toggled on the playback looper. Only
     * renderers that report the video track type and are CustomVideoRenderer instances are
     * affected; others are skipped.
     */
    override suspend fun setVideoRenderersEnabled(enabled: Boolean) {
        val videoRenderers = runBlockingOnAppThread {
            (0 until player.rendererCount).mapNotNull { index ->
                val renderer = player.getRenderer(index)
                if (renderer.trackType == C.TRACK_TYPE_VIDEO && renderer is CustomVideoRenderer) {
                    renderer
                } else {
                    null
                }
            }
        }

        runOnPlaybackThread {
            videoRenderers.forEach {
                it.setCodecInitEnabled(enabled)
            }
        }
    }

    override fun clearMediaItems2() = runBlockingOnAppThread { player.clearMediaItems() }

    override fun setMediaSources2(
        mediaSourceList: List<MediaSource>,
        shouldResetPosition: Boolean
    ) = runBlockingOnAppThread {
        // Lazy preparation is set before the sources are set and prepared, so it applies to this
        // list. This keeps the builder's initial value of false.
        player.setUseLazyPreparation(false)
        player.setMediaSources(mediaSourceList, shouldResetPosition)
        player.prepare()
    }

    override fun removeMediaItem2(index: Int) = runBlockingOnAppThread { player.removeMediaItem(index) }

    override fun enableTrackTypes(trackTypes: Set<Int>) = setTrackTypesDisabled(trackTypes, false)

    override fun disableTrackTypes(trackTypes: Set<Int>) = setTrackTypesDisabled(trackTypes, true)

    private fun setTrackTypesDisabled(trackTypes: Set<Int>, disabled: Boolean) {
        // An empty set returns before any parameters are rebuilt or reassigned.
        if (trackTypes.isEmpty()) return

        runBlockingOnAppThread {
            // Builds on the current parameters, so only the listed types change. For example,
            // disabling {TRACK_TYPE_TEXT} leaves any earlier audio or video settings as they were.
            player.trackSelectionParameters =
                player.trackSelectionParameters.buildUpon().apply {
                    trackTypes.forEach { trackType ->
                        setTrackTypeDisabled(trackType, disabled)
                    }
                }.build()
        }
    }
    /**
     * Null listeners and calls after release are ignored; otherwise the listener is recorded here
     * and also registered on the player.
     */
    override fun addAnalyticsListener(listener: AnalyticsListener?) {
        if (released || listener == null) return
        analyticsListeners += listener
        player.addAnalyticsListener(listener)
    }

    override fun removeAnalyticsListener(listener: AnalyticsListener?) {
        if (released || listener == null) return
        analyticsListeners -= listener
        player.removeAnalyticsListener(listener)
    }

    override fun addListener(listener: Player.Listener?) {
        if (released || listener == null) return
        listeners += listener
        player.addListener(listener)
    }

    override fun removeListener(listener: Player.Listener?) {
        if (released || listener == null) return
        listeners -= listener
        player.removeListener(listener)
    }

    /**
     * Detaches only the listeners registered through this wrapper; the sets themselves are emptied
     * later by clearListeners.
     */
    private fun removeAllListeners() {
        analyticsListeners.forEach(player::removeAnalyticsListener)
        listeners.forEach(player::removeListener)
    }

    private fun attachListeners() {
        analyticsListeners.forEach(player::addAnalyticsListener)
        listeners.forEach(player::addListener)
    }

    private fun clearListeners() {
        analyticsListeners = setOf()
        listeners = setOf()
    }

    override fun addMediaSource(index: Int, mediaSource: MediaSource) = runBlockingOnAppThread { player.addMediaSource(index, mediaSource) }

    /**
     * Read directly on the calling thread, without a hop to the application looper; getVideoFormat
     * and getPlaybackLooper do the same.
     */
    override fun getAudioFormat(): Format? = player.audioFormat

    override fun getBufferedPosition(): Long = runBlockingOnAppThread { player.bufferedPosition }

    override fun getCurrentLiveOffset(): Long = runBlockingOnAppThread { player.currentLiveOffset }

    override fun getCurrentPosition(): Long = runBlockingOnAppThread { player.currentPosition }

    override fun getCurrentTimeline(): Timeline = runBlockingOnAppThread { player.currentTimeline }

    override fun getCurrentTracks(): Tracks = runBlockingOnAppThread { player.currentTracks }

    override fun getTrackSelectionParameters(): TrackSelectionParameters = runBlockingOnAppThread { player.trackSelectionParameters }

    override fun setTrackSelectionParameters(parameters: TrackSelectionParameters) =
        runBlockingOnAppThread { player.trackSelectionParameters = parameters }

    override fun getDuration(): Long = runBlockingOnAppThread { player.duration }

    override fun getPlayWhenReady(): Boolean = runBlockingOnAppThread { player.playWhenReady }

    override fun getPlaybackLooper(): Looper = player.playbackLooper

    override fun getPlaybackParameters(): PlaybackParameters = runBlockingOnAppThread { player.playbackParameters }

    override fun getPlaybackState(): Int {
        return runBlockingOnAppThread { player.playbackState }
    }

    override fun getPlaybackStateSync(): Int {
        return runBlockingOnAppThread { player.playbackState }
    }

    override fun getRendererCount(): Int = runBlockingOnAppThread { player.rendererCount }

    override fun getRendererType(index: Int): Int = runBlockingOnAppThread { player.getRendererType(index) }

    override fun getVideoFormat(): Format? = player.videoFormat

    override fun isCurrentMediaItemLive(): Boolean = runBlockingOnAppThread { player.isCurrentMediaItemLive }

    override fun prepare() = runBlockingOnAppThread { player.prepare() }

    /**
     * Order matters: the flag blocks further listener changes, the scope and report processor are
     * disposed, then listeners are detached and the player released on its app thread, and only
     * then are the tracked sets emptied.
     */
    override fun release() {
        released = true
        scope.cancel()
        rendererReportProcessor.dispose()
        releasePlayer()
        clearListeners()
    }

    override fun seekTo(positionMs: Long) = runBlockingOnAppThread { player.seekTo(positionMs) }

    override fun seekTo(index: Int, positionMs: Long) = runBlockingOnAppThread { player.seekTo(index, positionMs) }

    // The given seek parameters apply to this seek only; the previous ones are restored afterwards.
    override fun seekWithParameters(positionMs: Long, seekParameters: SeekParameters) = runBlockingOnAppThread {
        // All four steps run inside one block on the single application looper, so no other
        // app-thread task can run between the temporary change and the restore.
        val previousSeekParameters = player.seekParameters
        player.setSeekParameters(seekParameters)
        player.seekTo(positionMs)
        player.setSeekParameters(previousSeekParameters)
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) = runBlockingOnAppThread {
        player.playWhenReady = playWhenReady
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) = runBlockingOnAppThread {
        player.playbackParameters = playbackParameters
    }

    override fun setSeekParameters(seekParameters: SeekParameters) = runBlockingOnAppThread { player.setSeekParameters(seekParameters) }

    override fun setVideoFrameMetadataListener(listener: VideoFrameMetadataListener) {
        if (released) return
        runBlockingOnAppThread { player.setVideoFrameMetadataListener(listener) }
    }

    override fun setVideoSurface(surface: Surface?) {
        // Each setter records its output and clears the other two, so the fields always reflect
        // whichever output was set last.
        this.surface = surface
        this.surfaceHolder = null
        this.textureView = null
        runBlockingOnAppThread { player.setVideoSurface(surface) }
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        this.surfaceHolder = surfaceHolder
        this.surface = null
        this.textureView = null
        runBlockingOnAppThread { player.setVideoSurfaceHolder(surfaceHolder) }
    }

    override fun setVideoTextureView(textureView: TextureView?) {
        this.textureView = textureView
        this.surface = null
        this.surfaceHolder = null
        runBlockingOnAppThread { player.setVideoTextureView(textureView) }
    }

    override fun setVolume(volume: Float) {
        runBlockingOnAppThread {
            // Out-of-range values are pinned: -0.2 becomes 0 and 1.3 becomes 1.
            player.volume = volume.clamp01()
        }
    }

    private fun Float.clamp01() = if (this < 0f) 0f else if (this > 1f) 1f else this

    override fun stop() = runBlockingOnAppThread {
        player.stop()
        // Already running on the application looper, so this nested call runs in place;
        // playWhenReady is forced to false after the stop.
        setPlayWhenReady(false)
    }

    /**
     * The speed control is read on the playback looper and the suspended caller resumes with the
     * value in microseconds.
     */
    override suspend fun getSafeLiveOffsetUs() = runOnPlaybackThread { livePlaybackSpeedControl.safeOffsetUs }

    override suspend fun getIdealTargetLiveOffsetUs() = runOnPlaybackThread { livePlaybackSpeedControl.idealTargetLiveOffsetUs }

    /**
     * The offset is passed through unchanged, in microseconds, on the playback looper.
     */
    override suspend fun setTargetLiveOffsetOverride(offsetUs: Long) {
        runOnPlaybackThread { livePlaybackSpeedControl.setTargetLiveOffsetOverrideUs(offsetUs) }
    }
}
