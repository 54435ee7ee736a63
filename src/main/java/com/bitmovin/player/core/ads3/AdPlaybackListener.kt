package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.linearad.LinearAdBinding
import com.bitmovin.player.core.store.PlayerStore

/**
 * AdScheduler's playback handler: plays one ad of a break on the ad player (its media file as a source),
 * tells the event listener when it starts and finishes, and hands back the outcome: played, failed to load
 * (the break's buffet may stand in) or a player error.
 */
internal class AdPlaybackListener(
    private val adAwarePlayer: AdAwarePlayer,
    private val eventListener: AdEventListener,
    store: PlayerStore,
    adEventConsumer: LinearAdBinding,
) : AdLoader {
    private var onResult: ((AdPlaybackResult) -> Unit)? = null
    private var started = false

    private val onReady: (PlayerEvent.Ready) -> Unit = { adAwarePlayer.play() }
    private val onPlaying: (PlayerEvent.Playing) -> Unit = { event ->
        val ad = current
        if (ad != null && !started) {
            started = true
            val linearAd = ad as? LinearAd
            eventListener.onAdStarted(ad, event.time, linearAd?.duration ?: adAwarePlayer.duration, linearAd?.skippableAfter)
        }
    }
    private val onFinished: (PlayerEvent.PlaybackFinished) -> Unit = {
        eventListener.onAdFinished()
        finish(AdPlaybackResult.Success)
    }
    private val onPlayerError: (PlayerEvent.Error) -> Unit = { finish(AdPlaybackResult.Error(it)) }
    private val onSourceError: (SourceEvent.Error) -> Unit = { finish(AdPlaybackResult.Failed(it)) }

    private var current: AdBundleItem? = null

    override fun load(adBundleItem: AdBundleItem, onResult: (AdPlaybackResult) -> Unit) {
        val source = AdSources.toSource(adBundleItem)
            ?: return onResult(AdPlaybackResult.Failed(SourceEvent.Error(SourceErrorCode.General, "Ad has no media file")))
        current = adBundleItem
        started = false
        this.onResult = onResult
        adAwarePlayer.on(PlayerEvent.Ready::class, onReady)
        adAwarePlayer.on(PlayerEvent.Playing::class, onPlaying)
        adAwarePlayer.on(PlayerEvent.PlaybackFinished::class, onFinished)
        adAwarePlayer.on(PlayerEvent.Error::class, onPlayerError)
        adAwarePlayer.on(SourceEvent.Error::class, onSourceError)
        adAwarePlayer.loadWithCallbacks(source)
    }

    override fun pause() {
        if (current != null) adAwarePlayer.pause()
    }

    override fun resume() {
        if (current != null) adAwarePlayer.play()
    }

    override fun skip() {
        if (current == null) return
        eventListener.onAdSkipped()
        adAwarePlayer.pause()
        eventListener.onAdFinished()
        finish(AdPlaybackResult.Success)
    }

    override fun dispose() {
        removeListeners()
        current = null
        onResult = null
    }

    private fun finish(result: AdPlaybackResult) {
        val callback = onResult ?: return
        dispose()
        callback(result)
    }

    private fun removeListeners() {
        adAwarePlayer.off(PlayerEvent.Ready::class, onReady)
        adAwarePlayer.off(PlayerEvent.Playing::class, onPlaying)
        adAwarePlayer.off(PlayerEvent.PlaybackFinished::class, onFinished)
        adAwarePlayer.off(PlayerEvent.Error::class, onPlayerError)
        adAwarePlayer.off(SourceEvent.Error::class, onSourceError)
    }
}
