/*
 * Creates IMA AdsLoaders and funnels their loaded and error callbacks into two shared flows. A
 * loader is for video if a container view was set through setAdContainer, rendering into an
 * internal transparent full-size layout added to that view. Without one, it uses an audio display
 * container. With the reuse tweak on, one loader of each kind is cached and released in dispose;
 * otherwise each ad item gets its own loader, released through releaseAdsLoader.
 */
package com.bitmovin.player.core.ads4

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.events.EventEmitter3
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import kotlinx.coroutines.flow.MutableSharedFlow

class ImaAdsLoaderManager(
    private val context: Context,
    private val eventEmitter: EventEmitter3,
    private val adConfig: InternalAdConfig,
    private val imaSdkDependencyCreator: AdComponentFactory,
    playerConfig: PlayerConfig,
) : ImaAdLoaderProvider {
    private var videoAdsLoader: AdsLoader? = null
    private var audioAdsLoader: AdsLoader? = null
    private var adContainerView: ViewGroup? = null
    /**
     * Read once at construction, so the choice is fixed for this instance.
     */
    private val reuseAdsLoader = playerConfig.tweaksConfig.reuseAdsLoaderAcrossImaAds
    private val loaderByAdItem = mutableMapOf<AdItemState, AdsLoader>()
    /**
     * The unbounded extra buffer lets tryEmit from the SDK listener always succeed, so events are
     * buffered rather than lost when subscribers are slow.
     */
    override val adsManagerLoadedFlow = MutableSharedFlow<AdsManagerLoadedEvent>(extraBufferCapacity = Int.MAX_VALUE)

    override val adErrorFlow = MutableSharedFlow<AdErrorEvent>(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * One layout is shared by every video loader, and setAdContainer moves it between parent
     * views.
     */
    private val adContainerLayout = FrameLayout(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Audio or video is decided by the container present at request time; calling this before
     * setAdContainer yields an audio-only loader.
     */
    override fun requestAdsLoader(adItem: AdItemState, adPlayer: VideoAdPlayer, imaSdkSettings: ImaSdkSettings): AdsLoader {
        return if (adContainerView == null) {
            if (reuseAdsLoader) {
                // The first caller's adPlayer and settings are built into the cached loader, and
                // later calls get it back whatever arguments they pass.
                audioAdsLoader ?: createAdsLoader(adPlayer, imaSdkSettings, null).also { audioAdsLoader = it }
            } else {
                createAdsLoader(adPlayer, imaSdkSettings, null).also {
                    loaderByAdItem[adItem] = it
                }
            }
        } else {
            if (reuseAdsLoader) {
                videoAdsLoader ?: createAdsLoader(adPlayer, imaSdkSettings, adContainerLayout).also {
                    videoAdsLoader = it
                }
            } else {
                createAdsLoader(adPlayer, imaSdkSettings, adContainerLayout).also { loaderByAdItem[adItem] = it }
            }
        }
    }

    /**
     * Releases only the cached shared loaders and detaches the layout; per-item loaders go through
     * releaseAdsLoader.
     */
    override fun dispose() {
        videoAdsLoader?.apply {
            removeAdErrorListener(adErrorListener)
            removeAdsLoadedListener(adsLoadedListener)
            release()
            videoAdsLoader = null
        }
        audioAdsLoader?.apply {
            removeAdErrorListener(adErrorListener)
            removeAdsLoadedListener(adsLoadedListener)
            release()
            audioAdsLoader = null
        }

        setAdContainer(null)
    }

    /**
     * Has no effect for items served by a shared loader, since those are never put in the map.
     */
    override fun releaseAdsLoader(scheduledAdItem: AdItemState) {
        loaderByAdItem.remove(scheduledAdItem)?.release()
    }

    private fun createAdsLoader(
        player: VideoAdPlayer,
        settings: ImaSdkSettings,
        container: ViewGroup?
    ): AdsLoader {
        if (container == null) {
            eventEmitter.emit(PlayerEvent.Info("Prepare new IMA ads loader for audio ads"))
        } else {
            eventEmitter.emit(PlayerEvent.Info("Prepare new IMA ads loader for video ads"))
        }
        val adDisplayContainer = createAdDisplayContainer(player, container)
        val adsLoader = imaSdkDependencyCreator.createAdsLoader2(context, settings, adDisplayContainer)
        // Every loader gets the same two listener instances, so events from all loaders merge into
        // the same flows.
        adsLoader.addAdErrorListener(adErrorListener)
        adsLoader.addAdsLoadedListener(adsLoadedListener)
        adsLoader.toString()
        return adsLoader
    }

    private fun createAdDisplayContainer(player: VideoAdPlayer, container: ViewGroup?): AdDisplayContainer {
        // no container view means the ad is audio only
        val adDisplayContainer = if (container == null) {
            imaSdkDependencyCreator.createAudioAdDisplayContainer2(context, player)
        } else {
            imaSdkDependencyCreator.createAdDisplayContainer2(container, player)
        }

        val companionAdContainers = adConfig.companionAdContainers
        if (companionAdContainers != null) {
            val companionSlots = CompanionSlots.create(companionAdContainers, imaSdkDependencyCreator)
            adDisplayContainer.companionSlots = companionSlots
        }

        return adDisplayContainer
    }

    override fun setAdContainer(adContainerView: ViewGroup?) {
        // A View can have only one parent, so the layout must leave the old container before being
        // added to the new one.
        this.adContainerView?.removeView(adContainerLayout)
        this.adContainerView = adContainerView
        adContainerView?.addView(adContainerLayout)
    }

    /**
     * The lazy delegate returns the same instance on every access, which lets dispose remove
     * exactly the listener that was added.
     */
    private val adsLoadedListener: AdsLoader.AdsLoadedListener by lazy {
        AdsLoader.AdsLoadedListener { adsManagerLoadedEvent ->
            adsManagerLoadedFlow.tryEmit(adsManagerLoadedEvent)
        }
    }

    private val adErrorListener: AdErrorEvent.AdErrorListener by lazy {
        AdErrorEvent.AdErrorListener { adErrorEvent ->
            adErrorFlow.tryEmit(adErrorEvent)
        }
    }
}
