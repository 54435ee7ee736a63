/*
 * Loads ad items through the IMA SDK and keeps a list of the items still waiting for a response.
 * requestAds marks an item as loading and builds an ads request whose user context carries the
 * item. It then adds the item to the pending list and passes the request to a loader. Results come
 * back as two flows that the init block collects: a loaded ads manager is configured, bound and
 * announced with a manifest event, while an error is reported to the registered listener. Both
 * handlers remove the item from the pending list and ignore items that are no longer in it;
 * release cancels the collectors and empties the list.
 */
package com.bitmovin.player.core.ads4

import android.view.ViewGroup

import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads2.AdErrorListener
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.ads2.AdLoader
import com.bitmovin.player.core.ads2.AdViewHandler
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.util.TimeConverter
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class Creative2(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter3,
    private val deficiencyService: DeficiencyService,
    private val adConfig: InternalAdConfig,
    private val timeService: TimeService,
    private val adPlayer: VideoAdPlayer,
    private val imaDependencyCreator: AdComponentFactory,
    adContainer: ViewGroup?,
    private val adEventRelayProvider: AdEventRelayProvider,
    private val imaAdsComponentsProvider: ImaAdsComponentsProvider,
    private val imaAdLoaderProvider: ImaAdLoaderProvider,
    scopeProvider: ScopeProvider
) : AdViewHandler, AdLoader {

    /**
     * Cancelling this scope in release stops both event collectors, so no load or error event is
     * handled after release.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    private var adsListener: AdErrorListener? = null
    private var adContainer: ViewGroup? = adContainer
    /**
     * Items whose request was sent but not yet answered. The list is replaced on every change
     * rather than mutated, and both handlers check membership in it to drop stale responses.
     */
    private var pendingAdItems: List<AdItemState> = emptyList()

    /**
     * One provider is shared by every ads request, so IMA's progress polling always ends in
     * getVideoProgress.
     */
    private val contentProgressProvider: ContentProgressSource = ContentProgressSource(this)

    init {
        setAdContainer(adContainer)

        // Each flow is collected in its own coroutine until the scope is cancelled, so load events
        // and error events are handled independently of each other.
        scope.launch {
            imaAdLoaderProvider.adsManagerLoadedEvents
                .collect(AdsManagerLoadedCollector(this@Creative2))
        }

        scope.launch {
            imaAdLoaderProvider.adErrorEvents
                .collect(AdErrorCollector(this@Creative2))
        }
    }

    /**
     * Built once at construction and reused for every loader created in requestAds.
     */
    private val imaSdkSettings = createSdkSettings()

    /**
     * The scope is cancelled first so that no in-flight event acts on the items being cleared.
     */
    override fun release() {
        scope.cancel()
        clearPendingAds()
        setAdContainer(null)
    }

    override fun setAdContainer(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    /**
     * After this, load or error events for earlier requests return early, because both handlers
     * require the item to be pending.
     */
    override fun clearPendingAds() {
        pendingAdItems = emptyList()
    }

    override fun setAdsEventListener(listener: AdErrorListener) {
        adsListener = listener
    }

    override fun requestAds(adItem: AdItemState) {
        adItem.setState(AdItemState2.LOADING)

        val adsRequestUserContext = AdsRequestUserContext(adItem)

        val adsRequest = ImaSdkFactory.getInstance().createAdsRequest()
        // Only the source at sourceIndex is requested; an index outside sources throws here,
        // before any state other than LOADING has changed.
        val currentSource = adItem.adItem.sources[adItem.sourceIndex]
        adsRequest.adTagUrl = currentSource.tag
        adsRequest.userRequestContext = adsRequestUserContext
        adsRequest.contentProgressProvider = contentProgressProvider
        // The source timeout is converted to milliseconds and passed to IMA as a float.
        adsRequest.vastLoadTimeout = TimeConverter.toMillis(currentSource.vastLoadTimeout).toFloat()

        AdsRenderingHelper.bindAdItem(adItem, eventEmitter)

        val adsLoader = imaAdLoaderProvider.createAdsLoader(adItem, adPlayer, imaSdkSettings)
        // The item is added before the request is sent, so the handlers find it when the result
        // arrives.
        pendingAdItems = pendingAdItems + adItem

        // Fullscreen is true exactly when a container is set at request time.
        adItem.setFullscreen(adContainer != null)

        adsLoader.requestAds(adsRequest)

        adsRequest.adTagUrl
    }

    /**
     * Returns true unless the config discards ads while casting; only getVideoProgress reads it.
     */
    private fun isImaEnabled(): Boolean {
        return !adConfig.discardAdsWhileCasting
    }

    /**
     * The user callback runs first, so the player type, version, disabled ad break autoplay and
     * disabled debug mode set after it override any values it chose for those fields.
     */
    private fun createSdkSettings() = ImaSdkFactory.getInstance().createImaSdkSettings().apply {
        adConfig.imaConfig.beforeInitializationCallback?.beforeInitialization(this)
        this.playerType = IMA_API_SDK_PLAYER_TYPE

        this.playerVersion = "3.109.0"
        this.autoPlayAdBreaks = false

        this.isDebugMode = false
    }

    private fun handleAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        val data = adsManagerLoadedEvent.userRequestContext as AdsRequestUserContext
        val adItem = data.adItem

        // A late or repeated event, for example one that arrives after clearPendingAds or after an
        // error for the same item, is ignored.
        if (adItem !in pendingAdItems) {
            return
        }

        // Load time is measured from the start time stored in the request context.
        val loadTimeMs = System.currentTimeMillis() - data.requestStartTime
        val currentSource = adItem.adItem.sources[adItem.sourceIndex]

        val adsManager = adsManagerLoadedEvent.adsManager

        // The user callback receives the manager before init is called on it.
        notifyAdsManagerAvailable(adsManager)

        val imaAdsRenderingSettings = imaDependencyCreator.createAdsRenderingSettings2()
        AdsRenderingHelper.configureSettings(
            imaAdsRenderingSettings,
            adConfig.imaConfig.bitrate,
            adConfig.imaConfig.mimeTypes,
            currentSource.videoLoadTimeout
        )

        adsManager.init(imaAdsRenderingSettings)

        adEventRelayProvider.relayAdEvents(adItem.adItem, adsManager)

        adItem.clearSkipRequested()
        adItem.stopPlaying()

        imaAdsComponentsProvider.bind(adItem, adsManager)

        // For VAST the descriptor takes the duration from timeService, with the unknown value -1.0
        // mapped to 0.0 (a duration of 30.5 stays 30.5). Any other response is treated as VMAP.
        val adManifest = if (adsManager.isVast()) {
            AdBreakDescriptor(
                adBreak = adItem,
                duration = timeService.duration.takeIf { it != -1.0 } ?: 0.0,
                adTagType = AdTagType.Vast
            ).also { adItem.ad = it }
        } else {
            AdManifest(adBreak = adItem, adTagType = AdTagType.Vmap)
        }.also { adItem.ad = it }
        eventEmitter.emit(
            PlayerEvent.AdManifestLoaded(
                adManifest,
                adItem.player,
                loadTimeMs
            )
        )

        currentSource.tag

        // The item is marked LOADED and then removed from the pending list, so a second event for
        // the same item returns early.
        adItem.setState(AdItemState2.LOADED)
        pendingAdItems -= adItem
    }

    private fun handleAdError(adErrorEvent: AdErrorEvent) {
        val data = adErrorEvent.userRequestContext as? AdsRequestUserContext

        // Without the context the failed request can't be identified. Every pending item is
        // therefore failed with the inconsistent-state code, the list is emptied, and a single
        // warning is emitted.
        if (data == null) {
            val adsWaitingForStart = pendingAdItems
            pendingAdItems = emptyList()

            adsWaitingForStart.forEach {
                val adManifest = AdManifest(adBreak = it, adTagType = AdTagType.Unknown)

                adsListener?.onAdLoadError(it,
                    PlayerErrorCode.InconsistentStateInIntegration.value,
                    "Unable to handle error event by IMA due to missing user request context. " +
                            "Error=${adErrorEvent.error} " +
                            "UserRequestContext=${adErrorEvent.userRequestContext}",
                    adManifest,
                )
            }

            deficiencyService.emitWarning(
                PlayerEvent.Warning(
                    PlayerWarningCode.InconsistentStateInIma,
                    "Received unexpected error event from IMA, marked all currently loading ads as failed.",
                )
            )
            return
        }

        val adItem = data.adItem

        if (adItem !in pendingAdItems) {
            return
        }

        // The item is removed before the listener is called. If no listener is set, the error is
        // dropped after this removal.
        pendingAdItems -= adItem

        val adManifest = AdManifest(adBreak = adItem, adTagType = AdTagType.Unknown)

        adsListener?.onAdLoadError(adItem, adErrorEvent.error.errorCodeNumber, adErrorEvent.error.message, adManifest)
    }

    private fun notifyAdsManagerAvailable(adsManager: AdsManager) {
        adConfig.imaConfig.adsManagerAvailableCallback?.onAdsManagerAvailable(adsManager)
    }

    // Content progress is not reported while connected to a remote device (unless enabled) or while the duration is unknown.
    private fun getVideoProgress(): VideoProgressUpdate {
        // A duration of -1.0 marks an unknown duration, the same value handleAdsManagerLoaded maps
        // to 0.0. Otherwise both the playback time and the duration are converted to milliseconds.
        return if (
            (!isImaEnabled() && isConnectedOrConnecting(store.remoteState.connectionState.value)) ||
            timeService.duration == -1.0
        ) {
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        } else {
            VideoProgressUpdate(
                TimeConverter.toMillis(store.playbackState.time.value),
                TimeConverter.toMillis(timeService.duration)
            )
        }
    }

    /**
     * These adapters forward each collected value to the private handlers, keeping the handlers
     * out of the public interface.
     */
    private class AdsManagerLoadedCollector(private val creative: Creative2) : FlowCollector<AdsManagerLoadedEvent> {
        override suspend fun emit(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
            creative.handleAdsManagerLoaded(adsManagerLoadedEvent)
        }
    }

    private class AdErrorCollector(private val creative: Creative2) : FlowCollector<AdErrorEvent> {
        override suspend fun emit(value: AdErrorEvent) {
            creative.handleAdError(value)
        }
    }

    /**
     * IMA polls this provider during content playback, and every call is delegated to
     * getVideoProgress.
     */
    private class ContentProgressSource(private val creative: Creative2) : ContentProgressProvider {
        override fun getContentProgress(): VideoProgressUpdate {
            return creative.getVideoProgress()
        }
    }

    companion object {
        /**
         * Sent to IMA as the player type in createSdkSettings.
         */
        private const val IMA_API_SDK_PLAYER_TYPE = "bitmovin-player-android"
    }
}
