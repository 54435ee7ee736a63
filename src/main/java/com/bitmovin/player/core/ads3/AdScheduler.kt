/*
 * Runs queued ad items one after another in a single coroutine launched on the scope from
 * createMainScope. schedule queues an item and starts the play job only when none is active. That
 * job drains the queue through a flow that loads each break lazily. Main content is paused before
 * the first break that plays, each break's ads play in order with fallbacks from its buffet on
 * failure, and main content resumes once the queue is empty. release disposes the loader, empties
 * the queue and cancels the scope.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdPlayer
import com.bitmovin.player.core.linearad.LinearAdBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Plays scheduled ad items one after another.
 */
internal class AdScheduler(
    private val adPlaybackHandler: AdLoader,
    private val mainContent: AdControls,
    private val adEventSender: AdEventListener,
    private val videoAdPlayer: AdAwarePlayer,
    private val adEventConsumer: LinearAdBinding,
    private val shouldPlayAdBreak: (BitmovinAdBreak) -> Boolean,
    scopeProvider: ScopeProvider
) : AdPlayer {
    /**
     * Stays active for the whole of playQueue, and isAd reads it, so a schedule call made during
     * playback only enqueues the item.
     */
    private var playJob: Job? = null
    private val mainScope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Items are added at the front and taken from the back, so they play in the order they were
     * scheduled.
     */
    private val adQueue = ArrayDeque<AdItemState>()

    override val isAd: Boolean
        get() = playJob?.isActive == true

    override fun pause() {
        adPlaybackHandler.pause()
    }

    override fun play() {
        adPlaybackHandler.resume()
    }

    override fun release() {
        adPlaybackHandler.dispose()
        adQueue.clear()
        // Cancelling the scope also cancels a running playJob.
        mainScope.cancel()
    }

    override fun skip() {
        adPlaybackHandler.skip()
    }

    override fun schedule(scheduledAdItem: AdItemState) {
        // For example, scheduling A and then B leaves the queue as [B, A], and removeLastOrNull
        // hands out A first.
        adQueue.addFirst(scheduledAdItem)
        if (!isAd) {
            playJob = mainScope.launch {
                playQueue()
            }
        }
    }

    private suspend fun playQueue() {
        // The last ad item that was played, if any
        var lastAd: AdItemState? = null

        createAdFlow()
            .collect { (adItem, adBreak) ->
                if (!shouldPlayAdBreak(adBreak)) return@collect

                // Main content is paused once, before the first break that passes
                // shouldPlayAdBreak, so breaks that are skipped never pause it.
                if (lastAd == null) mainContent.pause()

                playAd(adItem, adBreak)
                lastAd = adItem
            }

        // applyAdContentDuration and the callback stop run only if at least one break played. Main content
        // resumes either way.
        lastAd?.let { ad ->
            mainContent.applyAdContentDuration(ad)
            videoAdPlayer.notifyAdCallbacksStopped()
        }

        mainContent.resume()
    }

    /**
     * Converts the ad queue into a flow that loads each ad break only when it is collected.
     */
    private fun createAdFlow(): Flow<Pair<AdItemState, BitmovinAdBreak>> {
        return flow {
            while (true) {
                // The queue is read again on each pass, so items scheduled while an ad plays join
                // the same run and no second job is started.
                val adItem = adQueue.removeLastOrNull() ?: break
                val adBreak = loadAdBreak(adItem)

                if (adBreak != null) emit(adItem to adBreak)

                // emit suspends until the collector has handled the pair, so the item is released
                // after its break has played. It is also released when the break was skipped or
                // failed to load.
                Advert.release(adItem)
            }
        }
    }

    private suspend fun playAd(adItem: AdItemState, adBreak: BitmovinAdBreak) {
        adEventSender.onAdBreakStarted(adBreak, adItem.adItem)

        for (ad in adBreak.ads) {
            playAdWithFallback(adItem, ad, adBreak.adBuffet)
        }

        adEventSender.onAdBreakFinished()
    }

    private suspend fun playAdWithFallback(
        adItem: AdItemState,
        bundle: AdBundleItem,
        buffet: AdBuffet2
    ) {
        var result = playBundle(adItem, bundle)

        // Only Failed results lead to a fallback, and an Error result is reported without trying
        // the buffet. For example, if the bundle and the first buffet ad fail but the second
        // succeeds, two warnings are sent and no error.
        while (result is AdPlaybackResult.Failed) {
            val fallback = buffet.next() ?: break

            adEventSender.onWarning(
                "Unable to play back ad: Falling back to ad from ad buffet",
                PlayerWarningCode.AdvertisingGeneral
            )
            fallback.toString()

            result = playBundle(adItem, fallback)
        }

        when (result) {
            is AdPlaybackResult.Success -> Unit
            is AdPlaybackResult.Error -> adEventSender.onAdError(result.error)
            is AdPlaybackResult.Failed -> adEventSender.onAdError(result.error)
        }
    }

    private suspend fun playBundle(
        adItem: AdItemState,
        bundle: AdBundleItem
    ) = adItem.run {
        // The item's ad refers to this bundle only while the request runs, and the linear ad
        // binding is set and cleared around the same span.
        ad = bundle
        adEventConsumer.setLinearAd(bundle)

        val result = AdSources.requestAdBreak(adPlaybackHandler, bundle)

        ad = null
        adEventConsumer.clearLinearAd(bundle)

        result
    }

    private suspend fun loadAdBreak(adItem: AdItemState): BitmovinAdBreak? {
        val adBreak = Advert.loadAdBreak(adItem)

        if (adBreak == null) {
            val error = SourceEvent.Error(
                SourceErrorCode.General,
                "Cannot play ad: Ad break not loaded"
            )

            adEventSender.onAdError(error)

            return null
        }

        // A loaded break with an empty ads list becomes null without an error event, so the flow
        // skips it silently.
        return adBreak.takeIf { it.ads.isNotEmpty() } as BitmovinAdBreak?
    }
}
