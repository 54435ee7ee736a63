/*
 * Gathers the construction of the ad components in one stateless object, so callers obtain each
 * piece through an instance rather than through constructors or ImaSdkFactory directly. Some
 * methods forward their arguments to constructors in this package, such as ImaVideoAdPlayer,
 * AdEventSender, AdsLoader2, ImaAdPlaybackListener and ImaAdsController. Others wrap
 * ImaSdkFactory, either through its getInstance singleton or through its static helpers for
 * display containers. Because createAdsManager passes the factory itself on, the controller can
 * build further components through the same instance.
 */
package com.bitmovin.player.core.ads4

import android.content.Context
import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads.ImaVideoAdPlayer
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

/**
 * Creates the IMA SDK objects and the ad components built on them.
 */
internal class AdComponentFactory {
    /**
     * The callback manager is handed to the adapter in the imaMainContentObserver slot, and
     * warnings go out through onWarning as plain strings.
     */
    fun createImaAdPlayer(
        videoAdPlayer: AdAwarePlayer,
        imaMainContentObserver: AdCallbackManager,
        onWarning: (String) -> Unit,
    ) = ImaVideoAdPlayer(videoAdPlayer, imaMainContentObserver, onWarning)

    /**
     * The sender keeps ad-state counters, and both createAdsLoader2 and
     * createImaAdPlaybackListener take a sender, so passing them one shared instance lets its
     * start and finish tracking see events from both.
     */
    fun createAdEventSender(eventEmitter: EventEmitter, timeService: TimeService): AdEventSender =
        AdEventSender(eventEmitter, timeService)

    /**
     * Each parameter maps one to one onto the named constructor argument of the same name.
     */
    fun createAdsLoader2(
        videoAdPlayer: AdAwarePlayer,
        store: PlayerStore,
        scopeProvider: ScopeProvider,
        eventEmitter: EventEmitter,
        playerConfig: PlayerConfig,
        adConfig: InternalAdConfig,
        timeService: TimeService,
        playbackService: PlaybackService,
        adEventSender: AdEventSender,
        imaAdEventRelayProvider: AdEventRelayProvider,
        imaAdsComponentsProvider: ImaAdsComponentsProvider,
    ) = AdsLoader2(
        videoAdPlayer = videoAdPlayer,
        store = store,
        scopeProvider = scopeProvider,
        eventEmitter = eventEmitter,
        playerConfig = playerConfig,
        adConfig = adConfig,
        timeService = timeService,
        playbackService = playbackService,
        adEventSender = adEventSender,
        imaAdEventRelayProvider = imaAdEventRelayProvider,
        imaAdsComponentsProvider = imaAdsComponentsProvider,
    )

    /**
     * The listener receives the AdsLoader2 built by createAdsLoader2 in its imaAdPlayer slot, and
     * it forwards accepted starts and errors to it.
     */
    fun createImaAdPlaybackListener(
        imaAdPlayer: AdsLoader2,
        videoAdPlayer: AdAwarePlayer,
        adEventSender: AdEventSender,
    ) = ImaAdPlaybackListener(
        imaAdPlayer,
        videoAdPlayer,
        adEventSender,
    )

    /**
     * The loader needs an existing display container, so one of the container methods below has to
     * be called first.
     */
    fun createAdsLoader(
        context: Context,
        imaSdkSettings: ImaSdkSettings,
        adDisplayContainer: AdDisplayContainer,
    ): AdsLoader = ImaSdkFactory.getInstance().createAdsLoader(context, imaSdkSettings, adDisplayContainer)

    /**
     * A container for audio-only ads, which needs no view; like createAdDisplayContainer2 it uses
     * a static factory helper instead of getInstance.
     */
    fun createAudioAdDisplayContainer2(
        context: Context,
        adPlayer: VideoAdPlayer,
    ): AdDisplayContainer = ImaSdkFactory.createAudioAdDisplayContainer(context, adPlayer)

    /**
     * IMA renders ad UI in the given ViewGroup, with ad playback going through adPlayer.
     */
    fun createAdDisplayContainer2(
        container: ViewGroup,
        adPlayer: VideoAdPlayer,
    ): AdDisplayContainer = ImaSdkFactory.createAdDisplayContainer(container, adPlayer)

    fun createCompanionAdSlot2(): CompanionAdSlot = ImaSdkFactory.getInstance().createCompanionAdSlot()

    fun createAdsRenderingSettings(): AdsRenderingSettings =
        ImaSdkFactory.getInstance().createAdsRenderingSettings()

    /**
     * The controller's constructor takes imaAdLoaderProvider before scopeProvider, the reverse of
     * this method's parameter order, so any reordering has to follow the constructor and not this
     * list.
     */
    fun createAdsManager(
        store: PlayerStore,
        eventEmitter: EventEmitter,
        deficiencyService: DeficiencyService,
        adConfig: InternalAdConfig,
        timeService: TimeService,
        adPlayer: ImaVideoAdPlayer ,
        imaDependencyCreator: AdComponentFactory,
        adContainer: ViewGroup?,
        adEventRelayProvider: AdEventRelayProvider,
        imaAdsComponentsProvider: ImaAdsComponentsProvider,
        scopeProvider: ScopeProvider,
        imaAdLoaderProvider: ImaAdLoaderProvider,
    ) = ImaAdsController(
        store,
        eventEmitter,
        deficiencyService,
        adConfig,
        timeService,
        adPlayer,
        imaDependencyCreator,
        adContainer,
        adEventRelayProvider,
        imaAdsComponentsProvider,
        imaAdLoaderProvider,
        scopeProvider,
    )
}
