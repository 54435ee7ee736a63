/*
 * Implements the public player API as a facade over one ActivePlayback at a time, which is created
 * for each loaded playlist and dropped on unload, on errors or on destroy. Reads fall back to
 * neutral defaults or to the injected empty, limited or unavailable APIs while no playback exists.
 * Commands first check the destroyed flag and then the active playback, and each check emits its
 * own warning when it fails. Volume and mute go to the store as remote or local actions depending
 * on the cast connection state. Error events are handled later on the main handler, and license
 * errors tear the whole player down through release.
 */
package com.bitmovin.player.core.ads

import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup
import androidx.media3.exoplayer.util.EventLogger
import com.bitmovin.player.api.DebugConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.exception.EmptyPlaylistException
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.plugin.DefaultExtensionPoint
import com.bitmovin.player.base.internal.plugin.ExtensionPoint
import com.bitmovin.player.base.internal.plugin.Plugin
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.control.ActivePlayback
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.SourceFactory
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.control.VolumeHandler
import com.bitmovin.player.core.cast.CastSessionController
import com.bitmovin.player.core.cast.CastSessionManagerBinding
import com.bitmovin.player.core.cast.RemoteControlApiHolder
import com.bitmovin.player.core.lowlatency.UnavailableLowLatency
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.deficiency.emitNoActiveSessionWarning
import com.bitmovin.player.core.deficiency.emitSeekNotAllowedWarning
import com.bitmovin.player.core.drm.DrmSessionManagerCache
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.events.emitFeatureUnsupportedWarning
import com.bitmovin.player.core.events.emitIncorrectApiUsageWarning
import com.bitmovin.player.core.ads2.AdViewContainer
import com.bitmovin.player.core.ads2.LazyVideoAdPlayer
import com.bitmovin.player.core.ads4.ImaAdLoaderProvider
import com.bitmovin.player.core.internal.PlayerExtensionPoint
import com.bitmovin.player.core.internal.debug.maybeSetupDebugLogging
import com.bitmovin.player.core.license.LicenseService
import com.bitmovin.player.core.logging.PlayerLogging
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.PlayerAction.AppInBackground
import com.bitmovin.player.core.store.PlayerAction.Destroy
import com.bitmovin.player.core.store.PlayerAction.MuteLocal
import com.bitmovin.player.core.store.PlayerAction.MuteRemote
import com.bitmovin.player.core.store.PlayerAction.SetLocalVolume
import com.bitmovin.player.core.store.PlayerAction.SetRemoteVolume
import com.bitmovin.player.core.store.PlayerAction.UnmuteLocal
import com.bitmovin.player.core.store.PlayerAction.UnmuteRemote
import com.bitmovin.player.core.store.PlayerStore2
import com.bitmovin.player.core.store.connectionState
import com.bitmovin.player.core.store.getState
import com.bitmovin.player.core.store.localVolumeState
import com.bitmovin.player.core.store.remoteVolumeState
import com.bitmovin.player.core.store.volumeState
import com.bitmovin.player.core.subtitle2.CueEventSink
import com.bitmovin.player.core.timer.ClockSynchronizationService
import com.bitmovin.player.core.error.ErrorTypes.SourceException
import com.bitmovin.player.core.error.ErrorTypes.WarningException
import com.bitmovin.player.core.injection.PlayerComponent3
import com.bitmovin.player.core.playlist.EmptyPlaylistApi
import com.bitmovin.player.core.playlist.InternalPlaylist
import kotlin.reflect.KClass

/**
 * Nullable collaborators are used only through safe calls or explicit null checks, so a null one
 * turns its operations into no-ops or feature-unsupported warnings. The order of disposal in
 * release is fixed there, not here.
 */
internal class PlayerImpl(
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    override val eventEmitter: EventEmitter3,
    private val store: PlayerStore2,
    private val configService: ConfigService,
    private val deficiencyService: DeficiencyService,
    private val licenseService: LicenseService?,
    private val limitedBufferApi: BufferApi,
    private val exoPlayer: ExoPlayerWrapper,
    private val clockSynchronizationService: ClockSynchronizationService,
    private val localVolumeProcessingService: VolumeHandler,
    private val drmSessionManagerCache: DrmSessionManagerCache,
    private val vrApi: VrApi,
    private val emptyPlaylistApi: EmptyPlaylistApi,
    private val emptyLowLatencyApi: UnavailableLowLatency,
    private val adViewGroupHolder: AdViewContainer?,
    private val pendingDisposableX: LazyVideoAdPlayer?,
    private val pendingDisposableY: ImaAdLoaderProvider?,
    private var adManager: CastSessionController?,
    private val remoteControlApi: RemoteControlApiHolder?,
    private val playerDisposable: CastSessionManagerBinding?,
) : Player, ExtensionPoint, PlayerExtensionPoint {

    /**
     * Null before the first successful load and after unload, a handled error or destroy; every
     * getter below must cope with null.
     */
    private var activePlayback: ActivePlayback? = null
    /**
     * Must be set through setPlayerComponent before any load; otherwise loadPlaylist hits an
     * uninitialized-property exception, which recoverFromLoadError rethrows because it is neither
     * a warning nor a source exception.
     */
    private lateinit var playerComponent: PlayerComponent3
    /**
     * Set only in release and never reset, so the instance cannot be reused after destroy.
     */
    private var destroyed = false
    private val extensionPoint = DefaultExtensionPoint()

    init {
        // Both player and source errors share onError, which may unload the active playback.
        eventEmitter.on(PlayerEvent.Error::class, ::onError)
        eventEmitter.on(SourceEvent.Error::class, ::onError)

        // Runs after the error listeners are registered, so an error it emits synchronously is
        // already handled.
        licenseService?.validate()

        if (DebugConfig.isLoggingEnabled) {
            // The hash code in hex tells instances apart in the logs, e.g. a hash code of 255
            // gives "BitmovinExoPlay(ff)".
            val loggerName = "BitmovinExoPlay(${hashCode().toString(16)})"
            exoPlayer.addAnalyticsListener(EventLogger(loggerName))
        }

        maybeSetupDebugLogging(this, PlayerLogging)

        eventEmitter.emit(PlayerEvent.Info("Player created with environment ${EnvironmentUtil.getEnvironmentDescription()} and config $playerConfig"))
    }

    /**
     * After destroy, returns the constructor config instead of asking configService.
     */
    override fun getConfig() = if (destroyed) playerConfig else configService.config

    override fun getAudio(): AudioTrack? = activePlayback?.source?.selectedAudioTrack

    override fun getAudioQuality(): AudioQuality? = activePlayback?.source?.selectedAudioQuality

    override fun getAvailableAudio(): List<AudioTrack> = activePlayback?.source?.availableAudioTracks.orEmpty()

    override fun getAvailableAudioQualities(): List<AudioQuality> =
        activePlayback?.source?.availableAudioQualities.orEmpty()

    /**
     * A loaded source always gets the disabled-subtitles entry prepended, e.g. two tracks give
     * three entries; with no playback the list is empty, with no disabled entry.
     */
    override fun getAvailableSubtitles(): List<SubtitleTrack> =
        activePlayback?.source?.availableSubtitleTracks?.let {
            listOf(CueEventSink.DISABLED_SUBTITLES_TRACK) + it
        }.orEmpty()

    override fun getAvailableVideoQualities(): List<VideoQuality> =
        activePlayback?.source?.availableVideoQualities.orEmpty()

    override fun getBuffer(): BufferApi = activePlayback?.buffer ?: limitedBufferApi

    override fun getCurrentTime(): Double = activePlayback?.currentTime ?: 0.0

    override fun getCurrentVideoFrameRate(): Float = activePlayback?.currentVideoFrameRate ?: 0f

    override fun getDroppedVideoFrames(): Int = activePlayback?.droppedVideoFrames ?: 0

    /**
     * During an ad, reports the ad's duration instead of the source's. If no playback exists or
     * the chosen value is null, returns -1.0.
     */
    override fun getDuration(): Double =
        (if (activePlayback?.isAd == true) activePlayback?.adDuration else activePlayback?.source?.duration)
            ?: -1.0

    override fun getThumbnail(time: Double): Thumbnail? = activePlayback?.source?.getThumbnail(time)
    override fun getLowLatency(): LowLatencyApi = activePlayback?.lowLatency ?: emptyLowLatencyApi

    /**
     * Negative infinity, not 0, signals that there is no time-shift window when nothing is loaded.
     */
    override fun getMaxTimeShift(): Double = activePlayback?.maxTimeShift ?: Double.NEGATIVE_INFINITY

    override fun getPlaybackAudioData(): AudioQuality? = activePlayback?.playbackAudioData

    override fun getPlaybackSpeed(): Float = activePlayback?.playbackSpeed ?: 1f

    override fun getPlaybackTimeOffsetToAbsoluteTime(): Double =
        activePlayback?.playbackTimeOffsetToAbsoluteTime ?: 0.0

    override fun getPlaybackTimeOffsetToRelativeTime(): Double =
        activePlayback?.playbackTimeOffsetToRelativeTime ?: 0.0

    override fun getPlaybackVideoData(): VideoQuality? = activePlayback?.playbackVideoData

    /**
     * With a playback but no selected track this returns the disabled track, so callers can match
     * it against getAvailableSubtitles; with no playback it returns null.
     */
    override fun getSubtitle(): SubtitleTrack? =
        activePlayback?.let { it.source?.selectedSubtitleTrack ?: CueEventSink.DISABLED_SUBTITLES_TRACK }

    override fun getTimeShift(): Double = activePlayback?.timeShift ?: Double.NEGATIVE_INFINITY

    override fun getVideoQuality(): VideoQuality? = activePlayback?.source?.selectedVideoQuality

    override fun getVolume(): Int = store.getState().volumeState.level

    override fun getVr(): VrApi = activePlayback?.vr ?: vrApi

    override fun isAd(): Boolean = activePlayback?.isAd ?: false

    override fun isCastAvailable(): Boolean = !destroyed && remoteControlApi?.isCastAvailable == true

    override fun isCasting(): Boolean = !destroyed && remoteControlApi?.isCasting == true

    override fun isLive(): Boolean = activePlayback?.source?.isLive ?: false

    /**
     * Only Connected reads the remote state; Connecting and Disconnected both report the local
     * mute state, the same split used by mute, unmute and setVolume.
     */
    override fun isMuted(): Boolean = with(store.getState()) {
        if (connectionState.value == ConnectionState.Connected) {
            remoteVolumeState.value.isMuted
        } else {
            localVolumeState.value.isMuted
        }
    }

    override fun isPaused(): Boolean = activePlayback?.isPaused ?: false

    override fun isPlaying(): Boolean = activePlayback?.isPlaying ?: false

    override fun isStalled(): Boolean = activePlayback?.isStalled ?: false

    override fun load(playlistConfig: PlaylistConfig) {
        // The destroyed check comes before the empty check, so a destroyed player warns instead of
        // throwing for an empty playlist.
        if (warnIfDestroyed("load")) return
        if (playlistConfig.sources.isEmpty()) throw EmptyPlaylistException()
        loadPlaylist(playlistConfig)
    }

    override fun load(sourceConfig: SourceConfig) {
        // A single source config is wrapped into a one-entry playlist, so every load path ends in
        // loadPlaylist.
        load(PlaylistConfig(listOf(SourceFactory.create(sourceConfig))))
    }

    override fun load(source: Source) {
        load(PlaylistConfig(listOf(source)))
    }

    override fun mute() {
        if (warnIfDestroyed("mute")) return
        val connectionState = store.getState().connectionState

        // Like isMuted, only a fully connected session targets the remote volume.
        if (connectionState.value == ConnectionState.Connected) {
            store.dispatch(MuteRemote)
        } else {
            store.dispatch(MuteLocal)
        }
    }

    override fun <E : Event> next(
        eventClass: KClass<E>,
        action: (event: E) -> Unit
    ) {
        // Listener registration is refused after destroy, because the emitter belongs to the
        // released player.
        if (warnIfDestroyed("next")) return
        eventEmitter.next(eventClass, action)
    }

    override fun <E : Event> off(
        eventClass: KClass<E>,
        action: (event: E) -> Unit
    ) {
        if (warnIfDestroyed("off")) return
        return eventEmitter.off(eventClass, action)
    }

    override fun <E : Event> off(action: (event: E) -> Unit) {
        if (warnIfDestroyed("off")) return
        return eventEmitter.off(action)
    }

    override fun <E : Event> on(
        eventClass: KClass<E>,
        action: (event: E) -> Unit
    ) {
        if (warnIfDestroyed("on")) return
        return eventEmitter.on(eventClass, action)
    }

    override fun onPause() {
    }

    override fun onResume() {
        if (warnIfDestroyed("onResume")) return

        // Clears the background flag; it is set to true only in onStop.
        store.dispatch(AppInBackground(false))

        // only ad playback is resumed automatically
        if (activePlayback?.isAd == true) {
            activePlayback?.play()
        }
    }

    override fun onStart() {
        if (warnIfDestroyed("onStart")) return

        // Undoes the track-type disabling from onStop, using the same tweaks-derived set, so both
        // calls affect the same types.
        exoPlayer.enableTrackTypes(
            PlayerFactory.getTrackTypesDisabledInBackground(playerConfig.tweaksConfig)
        )
        store.dispatch(AppInBackground(false))
    }

    override fun onStop() {
        if (warnIfDestroyed("onStop")) return

        // Marks the app as backgrounded before track types are disabled and playback is paused.
        store.dispatch(AppInBackground(true))
        exoPlayer.disableTrackTypes(
            PlayerFactory.getTrackTypesDisabledInBackground(playerConfig.tweaksConfig)
        )

        // Ads are always paused in the background. Main content is paused only while playing with
        // no cast session; Connected or Connecting leave it running, e.g. when it plays on a cast
        // receiver.
        val shouldPauseAd = activePlayback?.isAd == true
        val connectionState = store.getState().connectionState
        val shouldPauseMainContent = activePlayback?.isPlaying == true &&
                connectionState.value == ConnectionState.Disconnected

        if (shouldPauseMainContent || shouldPauseAd) {
            activePlayback?.pause()
        }
    }

    override fun pause() {
        if (warnIfDestroyed("pause")) return
        // Two separate warnings can result: one for a destroyed player and one for a missing
        // playback; in either case nothing happens.
        getActivePlaybackOrWarn("pause")?.pause()
    }

    override fun play() {
        if (warnIfDestroyed("play")) return
        getActivePlaybackOrWarn("play")?.play()
    }

    override fun preload() {
        if (warnIfDestroyed("preload")) return
        getActivePlaybackOrWarn("preload")?.preload()
    }

    override fun removeSubtitle(trackId: String) {
        if (warnIfDestroyed("removeSubtitle")) return
        // Also a silent no-op when the playback has no source.
        getActivePlaybackOrWarn("removeSubtitle")?.source?.removeSubtitleTrack(trackId)
    }

    override fun castStop() {
        if (warnIfDestroyed("castStop")) return

        // remoteControlApi is a val, so after this null check it is smart-cast for the call below.
        if (remoteControlApi == null) {
            eventEmitter.emitFeatureUnsupportedWarning("Casting is not supported as it is not configured.")
            return
        }

        remoteControlApi.castStop()
    }

    override fun castVideo() {
        if (warnIfDestroyed("castVideo")) return

        if (remoteControlApi == null) {
            eventEmitter.emitFeatureUnsupportedWarning("Casting is not supported as it is not configured.")
            return
        }

        remoteControlApi.castVideo()
    }

    override fun setAdViewGroup(adViewGroup: ViewGroup?) {
        if (warnIfDestroyed("setAdViewGroup")) return
        adViewGroupHolder?.viewGroup = adViewGroup
    }

    override fun destroy() {
        // A second destroy only warns; release also guards itself, so it can never run twice.
        if (warnIfDestroyed("destroy")) return
        release()
    }

    private fun release() {
        if (destroyed) return
        // Set first, so any API call made by listeners of the Destroy event below is rejected with
        // a warning.
        destroyed = true

        // The store action and the Destroy event go out before any resource is disposed; the
        // ExoPlayer wrapper is released last, after everything that may still use it.
        store.dispatch(Destroy)
        eventEmitter.emit(PlayerEvent.Destroy())

        disposeActivePlayback()
        licenseService?.dispose()
        pendingDisposableX?.dispose()
        pendingDisposableY?.dispose()
        clockSynchronizationService.dispose()
        localVolumeProcessingService.dispose()
        adManager?.dispose()
        // Nulled because adManager is a var, so a disposed controller is not kept.
        adManager = null
        playerDisposable?.dispose()
        drmSessionManagerCache.releaseAll()
        exoPlayer.release()
    }

    override fun scheduleAd(adItem: AdItem) {
        if (warnIfDestroyed("scheduleAd")) return
        getActivePlaybackOrWarn("scheduleAd")?.scheduleAd(adItem)
    }

    override fun seek(time: Double) {
        if (warnIfDestroyed("seek")) return

        // The checks run in order: no playback, then ad, then live. Each failure emits its own
        // warning and skips the seek.
        val activePlayback = getActivePlaybackOrWarn("seek") ?: return

        if (isAd()) {
            eventEmitter.emitIncorrectApiUsageWarning("Seeking is not allowed during an active ad.")
            return
        }

        if (isLive()) {
            eventEmitter.emitSeekNotAllowedWarning()
            return
        }

        // Negative targets are clamped, e.g. -5.0 seeks to 0.0; no upper bound is applied here.
        activePlayback.seek(time.coerceAtLeast(0.0))
    }

    override fun setAudio(trackId: String) {
        if (warnIfDestroyed("setAudio")) return
        getActivePlaybackOrWarn("setAudio")?.source?.setAudioTrack(trackId)
    }

    override fun setAudioQuality(qualityId: String) {
        if (warnIfDestroyed("setAudioQuality")) return
        getActivePlaybackOrWarn("setAudioQuality")?.source?.setAudioQuality(qualityId)
    }

    override fun setMaxSelectableVideoBitrate(bitsPerSecond: Int) {
        if (warnIfDestroyed("setMaxSelectableVideoBitrate")) return
        getActivePlaybackOrWarn("setMaxSelectableVideoBitrate")
            ?.setMaxSelectableVideoBitrate(bitsPerSecond)
    }

    override fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int) {
        if (warnIfDestroyed("setMaxSelectableVideoQualityForViewportSize")) return
        getActivePlaybackOrWarn("setMaxSelectableVideoQualityForViewportSize")
            ?.setMaxSelectableVideoQualityForViewportSize(width, height)
    }

    override fun setPlaybackSpeed(speed: Float) {
        activePlayback?.setPlaybackSpeed(speed)
    }

    override fun setSubtitle(subtitleId: String?) {
        if (warnIfDestroyed("setSubtitle")) return
        // The disabled track's id is turned into null, so selecting the entry from
        // getAvailableSubtitles clears the subtitle on the source.
        getActivePlaybackOrWarn("setSubtitle")?.source?.setSubtitleTrack(
            if (subtitleId == CueEventSink.DISABLED_SUBTITLES_TRACK.id) null else subtitleId
        )
    }

    override fun setSurface(surface: Surface?) {
        if (warnIfDestroyed("setSurface")) return
        exoPlayer.setVideoSurface(surface)
    }

    override fun setTextureView(textureView: TextureView?) {
        if (warnIfDestroyed("setTextureView")) return
        exoPlayer.setVideoTextureView(textureView)
    }

    override fun setVideoQuality(qualityId: String) {
        if (warnIfDestroyed("setVideoQuality")) return
        getActivePlaybackOrWarn("setVideoQuality")?.source?.setVideoQuality(qualityId)
    }

    override fun setVolume(volume: Int) {
        if (warnIfDestroyed("setVolume")) return
        // Routes the level to the remote or the local volume; getVolume reads the combined
        // volumeState.
        if (store.getState().connectionState.value == ConnectionState.Connected) {
            store.dispatch(SetRemoteVolume(volume))
        } else {
            store.dispatch(SetLocalVolume(volume))
        }
    }

    override fun setSurface(surfaceHolder: SurfaceHolder?) {
        if (warnIfDestroyed("setSurface")) return
        exoPlayer.setVideoSurfaceHolder(surfaceHolder)
    }

    override fun skipAd() {
        if (warnIfDestroyed("skipAd")) return
        getActivePlaybackOrWarn("skipAd")?.skipAd()
    }

    override fun timeShift(targetTimeWithinWindowInSeconds: Double) {
        if (warnIfDestroyed("timeShift")) return
        val activePlayback = getActivePlaybackOrWarn("timeShift") ?: return

        // The inverse of seek: time shifting is allowed only for live sources, and the warning is
        // emitted after the playback check.
        if (!isLive()) {
            eventEmitter.emitIncorrectApiUsageWarning("Time shifting is only allowed in live sources.")
            return
        }

        activePlayback.timeShift(targetTimeWithinWindowInSeconds)
    }

    /**
     * The non-error path always calls unload on the playback before disposing it, whatever
     * stopCastingOnError says.
     */
    override fun unload() = unloadActivePlayback(onError = false)

    override fun unmute() {
        if (warnIfDestroyed("unmute")) return
        if (store.getState().connectionState.value == ConnectionState.Connected) {
            store.dispatch(UnmuteRemote)
        } else {
            store.dispatch(UnmuteLocal)
        }
    }

    override fun addPlugin(plugin: Plugin) {
        extensionPoint.addPlugin(plugin)
    }

    override fun <T : Plugin> getPlugin(type: KClass<T>): T? {
        return extensionPoint.getPlugin(type)
    }

    override fun <T : Plugin> removePlugin(type: KClass<T>): T? {
        return extensionPoint.removePlugin(type)
    }

    override fun getPlaylist(): InternalPlaylist {
        // Falls back to the empty playlist API, so callers never get null.
        return activePlayback?.playlist ?: emptyPlaylistApi
    }

    override fun getSource(): SourceItem? {
        return activePlayback?.source
    }

    /**
     * Returns true if the Player is destroyed and already released but you still call a method,
     * false otherwise. Note that we emit a warning in case the function returns true.
     */
    private fun warnIfDestroyed(action: String): Boolean {
        if (destroyed) {
            val message =
                "The player was destroyed and must not be used any more, therefore $action has no effect."
            eventEmitter.emitIncorrectApiUsageWarning(message)
            return true
        }

        return false
    }

    /**
     * Called once after construction; loadPlaylist depends on it.
     */
    fun setPlayerComponent(playerComponent: PlayerComponent3) {
        this.playerComponent = playerComponent
    }

    private fun loadPlaylist(config: PlaylistConfig) {
        // Any previous playback is disposed before the new session is created, even if creating it
        // then fails.
        disposeActivePlayback()
        configService.updateOptions(
            options = config.options,
        )
        runCatching {
            // activePlayback is assigned only after registration succeeds, so a failure at either
            // step leaves it null.
            playerComponent.sessionFactory.create(config).also {
                it.components.register(it)
                activePlayback = it.playback
            }
        }.onFailure {
            // Recoverable failures are reported and the method continues; anything else is
            // rethrown, and then no Active event is emitted and autoplay does not run.
            recoverFromLoadError(config, it)
        }
        // Also emitted after a recovered failure, when activePlayback is null and autoplay
        // therefore does nothing.
        eventEmitter.emit(PlayerEvent.Active())
        autoplayIfEnabled()
    }

    private fun recoverFromLoadError(config: PlaylistConfig, throwable: Throwable) {
        when (throwable) {
            is WarningException -> deficiencyService.handleWarning(throwable.warning)
            is SourceException -> {
                // Finds the playlist source whose id matches the exception and emits the failure
                // event on that source's emitter; if no id matches, the event is dropped.
                with(PlayerFactory) { config.toInternalSources() }.find {
                    it.id == throwable.sourceId
                }?.eventEmitter?.emit(
                    throwable.event
                )
            }
            else -> throw throwable
        }
    }

    private fun autoplayIfEnabled() {
        val connectionState = store.getState().connectionState
        // No autoplay while a cast session is connected or still connecting, so local playback
        // does not start during the cast handoff.
        if (connectionState.value.isConnectedOrConnecting) return

        if (configService.config.playbackConfig.isAutoplayEnabled) {
            activePlayback?.play()
        }
    }

    private fun getActivePlaybackOrWarn(action: String): ActivePlayback? {
        // Returns the playback, or emits a no-active-session warning naming the action and returns
        // null.
        return activePlayback ?: run {
            eventEmitter.emitNoActiveSessionWarning(action)
            null
        }
    }

    private fun unloadActivePlayback(onError: Boolean) {
        // The destroyed and missing-playback warnings are reported as "unload" even when an error
        // triggered the call.
        if (warnIfDestroyed("unload")) return

        val activePlayback = getActivePlaybackOrWarn("unload") ?: return

        // On an error, the playback is unloaded only if stopCastingOnError is set; disposal below
        // happens either way.
        if (!onError || getConfig().remoteControlConfig.stopCastingOnError) {
            activePlayback.unload()
        }

        disposeActivePlayback()
    }

    private fun disposeActivePlayback() {
        // The field is cleared before dispose runs, so calls made during disposal find no active
        // playback.
        val playback = activePlayback
        activePlayback = null
        playback?.dispose()
    }

    private fun onError(event: ErrorEvent) {
        // Captures the playback current when the error arrives, so the deferred handler can tell
        // whether that playback has since been replaced.
        val playback = activePlayback
        // Posting defers handling until the current emit finishes, and runs it on the main
        // handler's thread.
        mainHandler.post {
            handleErrorEventOnPlayback(event, playback)
        }
    }

    private fun handleErrorEventOnPlayback(event: ErrorEvent, playback: ActivePlayback?) {
        // Unloads only if the erroring playback is still the active one; an error from a playback
        // replaced by a newer load leaves the new one alone.
        if (activePlayback != null && activePlayback == playback) {
            unloadActivePlayback(onError = true)
        }

        // Missing or failed license keys destroy the player; other codes only cause the unload
        // above.
        when (event.code) {
            PlayerErrorCode.LicenseKeyNotFound ->
                run {
                    destroy()
                    if (!destroyed) {
                        release()
                    }
                }
            PlayerErrorCode.LicenseAuthenticationFailed ->
                run {
                    destroy()
                    if (!destroyed) {
                        release()
                    }
                }
        }
    }
}
