/*
 * Wires one player from its config. createFactory's factory builds a DefaultPlayerComponent, whose
 * services are created in the order they are declared, so each can take the ones above it: the
 * main-looper handler, emitter, store and error reporter, then the ExoPlayer wrapper that later
 * services take. PlayerImpl and every session share the same emitter, store, handler and ExoPlayer
 * wrapper. Each loaded playlist gets a session that announces its sources as added and plays the
 * first one through a new DefaultActivePlayback.
 */
package com.bitmovin.player.core.injection

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.media3.exoplayer.analytics.DefaultReadingPeriodTracker
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.ads.PlayerImpl
import com.bitmovin.player.core.analytics.ReadingPeriodAnalyticsCollector
import com.bitmovin.player.core.buffer.StoreBufferApi
import com.bitmovin.player.core.control.ActivePlayback
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.DefaultActivePlayback
import com.bitmovin.player.core.control.HttpService
import com.bitmovin.player.core.control.LicenseKeyHolder
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.control.VolumeHandler
import com.bitmovin.player.core.datasource.DataSourceFactoryProviderImpl
import com.bitmovin.player.core.deficiency.PlayerErrorReporter
import com.bitmovin.player.core.di.ServiceFactory
import com.bitmovin.player.core.drm.DrmSessionManagerCache
import com.bitmovin.player.core.events.DefaultEventEmitter
import com.bitmovin.player.core.license.LicenseValidator
import com.bitmovin.player.core.lowlatency.UnavailableLowLatency
import com.bitmovin.player.core.playback.ExoPlayerConfig
import com.bitmovin.player.core.playback.ExoPlayerWrapper2
import com.bitmovin.player.core.playback.PlayerLoadControl
import com.bitmovin.player.core.playback.RendererReportProcessor
import com.bitmovin.player.core.playlist.EmptyPlaylistApi
import com.bitmovin.player.core.store.PlayerStateStore2
import com.bitmovin.player.core.subtitle2.SubtitleCueManager
import com.bitmovin.player.core.timer.ClockSynchronizationService

/**
 * The one way the player is made (PlayerFactory's createFactory()): builds PlayerImpl and its
 * services by hand, in place of the Dagger-style graphs in this package. Every player gets the
 * licence check (LicenseValidator); cast, IMA and VR are off.
 */
internal object PlayerComponentFactory {
    /**
     * Each call of create builds a fresh graph; nothing is kept between players.
     */
    fun createFactory(): PlayerComponent3.Factory = object : PlayerComponent3.Factory {
        override fun create(
            context: Context,
            playerConfig: PlayerConfig,
            licenseKeyHolder: LicenseKeyHolder,
            exoPlayerConfig: ExoPlayerConfig,
        ): PlayerComponent3 = DefaultPlayerComponent(context, playerConfig, licenseKeyHolder, exoPlayerConfig)
    }
}

/** Without VR support the player's VR API reports a flat picture. */
private object FlatVrApi : VrApi {
    override val isStereo = false
}

/** No time server is configured: nothing to synchronise with, nothing to release. */
private object NoClockSynchronization : ClockSynchronizationService {
    override fun dispose() = Unit
}

/**
 * Holds one player's graph. Its properties are initialized top to bottom, so an initializer can
 * only use properties declared above it, and any reordering has to keep dependencies first.
 */
private class DefaultPlayerComponent(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    licenseKeyHolder: LicenseKeyHolder,
    exoPlayerConfig: ExoPlayerConfig,
) : PlayerComponent3 {
    /**
     * One handler on the main looper, given to the emitter, to PlayerImpl and to each session's
     * playback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scopeProvider = ServiceFactory.createScopeProvider()
    /**
     * The single player emitter: the error reporter, the ExoPlayer wrapper, PlayerImpl, the
     * licence validator and every session emit through it.
     */
    private val eventEmitter = DefaultEventEmitter(mainHandler)
    /**
     * One store shared by the ExoPlayer wrapper, the buffer API, the cue manager, the volume
     * handler, PlayerImpl and each playback.
     */
    private val store = PlayerStateStore2()
    private val configService = ConfigService(playerConfig, context.packageName)
    private val deficiencyService = PlayerErrorReporter(context, eventEmitter)
    /**
     * Shared by the ExoPlayer wrapper and the renderer report processor, so both feed one
     * reading-period tracker.
     */
    private val analyticsCollector = ReadingPeriodAnalyticsCollector(DefaultReadingPeriodTracker())
    private val bandwidthMeterWrapper = ServiceFactory.createBandwidthMeter(context, playerConfig)
    /**
     * Built once per player and reused by every session, so a new load does not make a new engine.
     */
    private val exoPlayer = ExoPlayerWrapper2(
        context,
        store,
        scopeProvider,
        eventEmitter,
        DefaultTrackSelector(context),
        PlayerLoadControl(),
        analyticsCollector,
        RendererReportProcessor(scopeProvider, analyticsCollector, deficiencyService),
        bandwidthMeterWrapper,
        exoPlayerConfig,
    )
    private val bufferApi = StoreBufferApi(store)
    private val lowLatency = UnavailableLowLatency(eventEmitter)
    private val subtitleCueManager = SubtitleCueManager(store, eventEmitter, exoPlayer)

    /**
     * The licence validator is built inline with its own HttpService and shares the scope
     * provider, emitter, config service and error reporter with the rest of the graph.
     */
    override val player: Player = PlayerImpl(
        playerConfig,
        mainHandler,
        eventEmitter,
        store,
        configService,
        deficiencyService,
        LicenseValidator(scopeProvider, eventEmitter, licenseKeyHolder, configService, deficiencyService, HttpService()),
        bufferApi,
        exoPlayer,
        NoClockSynchronization,
        VolumeHandler(scopeProvider, store, eventEmitter, exoPlayer),
        DrmSessionManagerCache(),
        FlatVrApi,
        EmptyPlaylistApi(),
        lowLatency,
        null,
        null,
        null,
        null,
        null,
        null,
    )

    /** Each load plays its playlist's first source through the player's one engine. */
    override val sessionFactory = object : PlayerComponent3.SessionFactory {
        override fun create(config: PlaylistConfig): PlayerComponent3.Session = object : PlayerComponent3.Session {
            // Announces each source with its index, in order, before the playback is built; three
            // sources give SourceAdded for 0, 1 and 2.
            init { config.sources.forEachIndexed { index, source -> eventEmitter.emit(PlayerEvent.SourceAdded(source, index)) } }
            // An empty playlist makes first() throw NoSuchElementException, and a source that is
            // not a SourceItem makes the cast throw ClassCastException. Each session gets a new
            // DataSourceFactoryProviderImpl.
            override val playback: ActivePlayback = DefaultActivePlayback(
                context, playerConfig, config.sources.first() as SourceItem, exoPlayer, eventEmitter, mainHandler,
                bufferApi, lowLatency, FlatVrApi, store, DataSourceFactoryProviderImpl(context, playerConfig, bandwidthMeterWrapper),
            )
            override val components = object : PlayerComponent3.SessionComponents {
                // register does nothing, so handing a session its components has no effect.
                override fun register(session: PlayerComponent3.Session) = Unit
            }
        }
    }
}
