package com.bitmovin.player.core.control

import android.content.Context
import android.os.Handler
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.datasource.DataSourceFactoryProvider
import com.bitmovin.player.core.datasource.DataSourceFactoryProviderImpl
import com.bitmovin.player.core.datasource.DefaultSubtitleMediaSourceFactory
import com.bitmovin.player.core.datasource2.BandwidthMeterWrapper
import com.bitmovin.player.core.datasource.SubtitleMediaSourceFactory2
import com.bitmovin.player.core.deficiency.SourceErrorReporter
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.RetryLoadErrorHandlingPolicy
import com.bitmovin.player.core.playlist.InternalPlaylist
import com.bitmovin.player.core.store.PlayerStateStore2
import com.bitmovin.player.core.store.asMutable
import com.bitmovin.player.core.util.TimeConverter
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads2.AdBreakSource
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdLoaderManager2
import com.bitmovin.player.core.ads2.AdPlayerManager2
import com.bitmovin.player.core.ads2.AdScheduler2
import com.bitmovin.player.core.ads2.DefaultLazyVideoAdPlayer2
import com.bitmovin.player.core.ads2.PlaybackEventForwarder
import com.bitmovin.player.core.ads3.AdComponentFactory
import com.bitmovin.player.core.ads3.AdControls
import com.bitmovin.player.core.ads3.BitmovinAdMapper
import com.bitmovin.player.core.ads3.InternalBitmovinMacroConfig
import com.bitmovin.player.core.adtracking.AdTracker
import com.bitmovin.player.core.linearad.AdEventBus
import com.bitmovin.player.core.linearad.LinearAdTracker
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.macro.MacroValueProvider
import com.bitmovin.player.core.playback.PlaybackState2
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.vastclient.internal.VastClient

/**
 * The playback of one loaded source on the player's ExoPlayer: loads the source's media, forwards
 * play/pause/seek, and turns the ExoPlayer's state changes into the player and source events
 * (Load, Loaded, Ready, Play, Playing, Paused, TimeChanged, Seek, Seeked, StallStarted,
 * StallEnded, PlaybackFinished, SourceEvent.Error). The position and the playback state it reports are kept in
 * [store] (store.playbackState.playbackTime/playback: read by the subtitle cue manager and the ad scheduler).
 */
internal class DefaultActivePlayback(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val sourceItem: SourceItem,
    private val exoPlayer: ExoPlayerWrapper,
    private val eventEmitter: EventEmitter3,
    private val mainHandler: Handler,
    override val buffer: BufferApi,
    override val lowLatency: LowLatencyApi,
    override val vr: VrApi,
    private val store: PlayerStateStore2? = null,
    dataSourceFactoryProvider: DataSourceFactoryProvider = DataSourceFactoryProviderImpl(
        context, playerConfig, DefaultBandwidthMeter.getSingletonInstance(context).let { BandwidthMeterWrapper(it, it) },
    ),
) : ActivePlayback {
    override val source: SourceItem get() = sourceItem
    override val playlist: InternalPlaylist = object : InternalPlaylist {
        override val sources: List<Source> = listOf(sourceItem)
        override fun seek(source: Source, time: Double) {
            if (source == sourceItem) this@DefaultActivePlayback.seek(time)
        }
    }

    private var ready = false
    private var stalled = false
    private var finished = false
    private var disposed = false

    private val timeChangedIntervalMs =
        TimeConverter.toMillis(playerConfig.tweaksConfig.timeChangedInterval)
    private val timeTicker = object : Runnable {
        override fun run() {
            if (disposed || !isPlaying || exoPlayer.playbackState != Player.STATE_READY) return
            updateStoreTime()
            eventEmitter.emit(PlayerEvent.TimeChanged(currentTime))
            mainHandler.postDelayed(this, timeChangedIntervalMs)
        }
    }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> onReady()
                Player.STATE_BUFFERING -> if (ready && !stalled) {
                    stalled = true
                    store?.dispatch(PlaybackAction.UpdatePlayback(PlaybackState2.Stalled))
                    eventEmitter.emit(PlayerEvent.StallStarted())
                }
                Player.STATE_ENDED -> if (!finished) {
                    finished = true
                    store?.dispatch(PlaybackAction.UpdatePlayback(PlaybackState2.Finished))
                    eventEmitter.emit(PlayerEvent.PlaybackFinished())
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                store?.dispatch(PlaybackAction.UpdatePlayback(PlaybackState2.Playing))
                eventEmitter.emit(PlayerEvent.Playing(currentTime))
                mainHandler.removeCallbacks(timeTicker)
                mainHandler.postDelayed(timeTicker, timeChangedIntervalMs)
            } else {
                mainHandler.removeCallbacks(timeTicker)
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            updateStoreTime()
            if (reason == Player.DISCONTINUITY_REASON_SEEK) eventEmitter.emit(PlayerEvent.Seeked())
        }

        override fun onPlayerError(error: PlaybackException) {
            (sourceItem as? DefaultSourceItem)?.loadingState = LoadingState.Unloaded
            sourceItem.eventEmitter.emit(
                SourceEvent.Error(SourceErrorCode.General, error.message ?: error.errorCodeName, error),
            )
        }
    }

    /**
     * The Bitmovin (VAST) ad graph, made on the first scheduled ad (as AdComponentFactory's users make it): the
     * timed scheduler over the store's playback state loads each due item through the VAST loader and hands it to
     * the ad scheduler, which pauses this playback for the break and plays the ad on the SDK's lazy ad player.
     */
    private val adsLazy: Lazy<Triple<AdComponentFactory, AdScheduler2, DefaultLazyVideoAdPlayer2>?> = lazy {
        val store = store ?: return@lazy null
        val adControls = object : AdControls {
            override fun pause() = this@DefaultActivePlayback.pause()
            override fun resume() = if (finished) Unit else play()
            override fun applyAdContentDuration(scheduledAdItem: AdItemState) = Unit // no replace-content ads here
        }
        val timeService = object : TimeService { override val duration get() = sourceItem.duration }
        val vastClient = VastClient.create(MacroValueProvider(InternalBitmovinMacroConfig(null)))
        val adEventBus = AdEventBus()
        val factory = AdComponentFactory(
            ScopeProvider.create(), timeService, eventEmitter, adControls, store, vastClient, adEventBus, playerConfig,
            BitmovinAdMapper {},
        )
        val lazyAdPlayer = DefaultLazyVideoAdPlayer2(context, playerConfig, store, PlaybackEventForwarder(eventEmitter))
        val adPlayer = lazyAdPlayer.getVideoAdPlayer()
        LinearAdTracker(adPlayer, adEventBus::currentLinearAd, { true }, adEventBus::publish)
        AdTracker(ScopeProvider.create(), vastClient, adEventBus)
        val scheduler = AdScheduler2(
            store, eventEmitter, ScopeProvider.create(), playerConfig, timeService,
            AdLoaderManager2(mapOf(AdBreakSource.Bitmovin to factory.createAdLoader()), eventEmitter),
            AdPlayerManager2(mapOf(AdBreakSource.Bitmovin to factory.createAdPlaybackManager(adPlayer)), eventEmitter),
            null,
        )
        Triple(factory, scheduler, lazyAdPlayer)
    }
    private val ads by adsLazy

    private fun updateStoreTime() {
        store?.playbackTime?.asMutable()?.update { currentTime }
    }

    private fun onReady() {
        updateStoreTime()
        if (stalled) {
            stalled = false
            eventEmitter.emit(PlayerEvent.StallEnded())
        }
        if (ready) return
        ready = true
        (sourceItem as? DefaultSourceItem)?.apply {
            loadingState = LoadingState.Loaded
            isLive = exoPlayer.isCurrentMediaItemLive
            duration = if (isLive) Double.POSITIVE_INFINITY else TimeConverter.toSeconds(exoPlayer.duration)
        }
        sourceItem.eventEmitter.emit(SourceEvent.Loaded(sourceItem))
        eventEmitter.emit(PlayerEvent.Ready())
    }

    override val currentTime: Double get() = TimeConverter.toSeconds(exoPlayer.currentPosition)
    override val currentVideoFrameRate: Float get() = exoPlayer.videoFormat?.frameRate ?: 0f
    override val droppedVideoFrames: Int = 0
    override val isAd: Boolean = false
    override val adDuration: Double? = null
    override val maxTimeShift: Double = 0.0
    override val timeShift: Double = 0.0
    override val playbackAudioData: AudioQuality? = null
    override val playbackVideoData: VideoQuality? = null
    override val playbackSpeed: Float get() = exoPlayer.playbackParameters.speed
    override val playbackTimeOffsetToAbsoluteTime: Double = 0.0
    override val playbackTimeOffsetToRelativeTime: Double = 0.0
    override val isPaused: Boolean get() = !exoPlayer.playWhenReady
    override val isPlaying: Boolean get() = exoPlayer.playWhenReady && !isStalled
    override val isStalled: Boolean get() = stalled

    override fun play() {
        if (exoPlayer.playWhenReady && !finished) return
        if (finished) {
            finished = false
            exoPlayer.seekTo(0)
        }
        store?.dispatch(PlaybackAction.UpdatePlayback(PlaybackState2.Play))
        eventEmitter.emit(PlayerEvent.Play(currentTime))
        exoPlayer.setPlayWhenReady(true)
    }

    override fun pause() {
        if (!exoPlayer.playWhenReady) return
        exoPlayer.setPlayWhenReady(false)
        store?.dispatch(PlaybackAction.UpdatePlayback(PlaybackState2.Paused))
        eventEmitter.emit(PlayerEvent.Paused(currentTime))
    }

    override fun preload() = Unit

    override fun seek(time: Double) {
        eventEmitter.emit(PlayerEvent.Seek(SeekPosition(sourceItem, currentTime), SeekPosition(sourceItem, time)))
        finished = false
        exoPlayer.seekTo(TimeConverter.toMillis(time))
    }

    override fun timeShift(targetTimeWithinWindowInSeconds: Double) = Unit

    override fun setPlaybackSpeed(speed: Float) {
        exoPlayer.setPlaybackParameters(exoPlayer.playbackParameters.withSpeed(speed))
    }

    init {
        (sourceItem as? DefaultSourceItem)?.apply {
            isAttachedToPlayer = true
            isActive = true
            loadingState = LoadingState.Loading
            activeExoPlayer = exoPlayer
        }
        sourceItem.eventEmitter.setPlayerEventEmitter(eventEmitter)
        sourceItem.eventEmitter.emit(SourceEvent.Load(sourceItem))
        val loadErrorHandlingPolicy = RetryLoadErrorHandlingPolicy(playerConfig)
        // The source's requests go through the SDK's data source chain (user agent, request and
        // response preprocessing, download events, caches); a DASH manifest through its manifest factory.
        val dataSourceFactoryHolder = dataSourceFactoryProvider.createFactoryHolder(sourceItem)
        val mediaSourceFactory = if (sourceItem.config.type == SourceType.Dash) {
            DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(dataSourceFactoryHolder.dataDataSourceFactory),
                dataSourceFactoryHolder.manifestDataSourceFactory,
            )
        } else {
            DefaultMediaSourceFactory(dataSourceFactoryHolder.dataDataSourceFactory)
        }
        val mediaSource = mediaSourceFactory
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .createMediaSource(MediaItem.fromUri(sourceItem.config.url))
        // The source config's side-loaded subtitle tracks play merged with the main media (as
        // SourceMediaSourceProvider merges them).
        val subtitleMediaSources = DefaultSubtitleMediaSourceFactory(
            SourceErrorReporter(context, sourceItem.eventEmitter), exoPlayer, SubtitleMediaSourceFactory2(),
        ).createSubtitleMediaSources(
            sourceItem.config.subtitleTracks, dataSourceFactoryHolder.dataDataSourceFactory, DefaultSubtitleParserFactory(),
            playerConfig.tweaksConfig.parseSubtitlesDuringExtraction, loadErrorHandlingPolicy,
        ).map { it.second }
        exoPlayer.addListener(listener)
        exoPlayer.setMediaSources2(
            listOf(if (subtitleMediaSources.isEmpty()) mediaSource else MergingMediaSource(mediaSource, *subtitleMediaSources.toTypedArray())),
            true,
        )
        exoPlayer.prepare()
        playerConfig.advertisingConfig.schedule.forEach(::scheduleAd)
    }

    override fun setMaxSelectableVideoBitrate(bitsPerSecond: Int) = Unit

    override fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int) = Unit

    override fun scheduleAd(adItem: AdItem) {
        ads?.let { (factory, scheduler, _) -> scheduler.addAdItem(factory.createScheduledAdItem(adItem)) }
    }

    override fun skipAd() = Unit

    override fun unload() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems2()
        (sourceItem as? DefaultSourceItem)?.loadingState = LoadingState.Unloaded
        sourceItem.eventEmitter.emit(SourceEvent.Unloaded())
    }

    override fun dispose() {
        if (disposed) return
        disposed = true
        mainHandler.removeCallbacks(timeTicker)
        if (adsLazy.isInitialized()) ads?.let { (_, scheduler, lazyAdPlayer) -> scheduler.release(); lazyAdPlayer.dispose() }
        exoPlayer.removeListener(listener)
        (sourceItem as? DefaultSourceItem)?.apply {
            isActive = false
            isAttachedToPlayer = false
            activeExoPlayer = null
        }
    }
}
