/*
 * Loads scheduled ad items from their VAST tags and turns each one into an ad break model. load
 * starts a coroutine on a shared main scope. That coroutine first publishes a placeholder break
 * and marks the item LOADING, then fetches and parses the tag on the IO dispatcher. On success the
 * item is given a BitmovinAdBreak, marked LOADED, and an ad-loaded event carrying the elapsed
 * milliseconds is dispatched. On failure the error listener set through setErrorListener, if there
 * is one, gets the VAST error code and message; release cancels the scope that all loads run on.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.player.core.admodel.PlayerCoreModel
import com.bitmovin.player.core.ads2.AdErrorListener
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.ads2.AdLoader
import com.bitmovin.vastclient.internal.macros.VastMacroProvider as AdMacroProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.vastclient.internal.VastClient
import com.bitmovin.vastclient.internal.VastResponse
import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.internal.util.Err
import com.bitmovin.vastclient.internal.util.Ok
import com.bitmovin.vastclient.internal.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

internal class VastAdLoader(
    private val vastClient: VastClient,
    private val vastResponseMapper: VastResponseMapper,
    private val scopeProvider: ScopeProvider,
    private val timeService: TimeService,
    private val eventEmitter: EventEmitter3,
    private val macroProvider: AdMacroProvider,
) : AdLoader {

    private var listener: AdErrorListener? = null
    /**
     * Created once per loader and shared by every load, so cancelling it in release cancels all
     * loads still in progress.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    override fun reset() {}

    override fun release() {
        scope.cancel()
    }

    override fun load(scheduledAdItem: AdItemState) {
        scope.launch {
            loadAdItem(scheduledAdItem)
        }
    }

    private suspend fun loadAdItem(adItem: AdItemState) {
        // Marked before any other work, so the duration reported with the loaded event covers the
        // placeholder setup, the fetch and the mapping.
        val startTime = TimeSource.Monotonic.markNow()

        // The placeholder break goes into both player and adConfig before the fetch, so anything
        // reading the item during loading already sees its id and schedule time.
        val adBreak = createAdBreakInfo(adItem)
        adItem.state = AdItemState2.LOADING
        adItem.player = adBreak
        adItem.adConfig = adBreak
        eventEmitter.dispatchBitmovinEvent(adBreak)

        // sourceIndex must be a valid index into sources, otherwise this throws inside the
        // launched coroutine.
        val currentSource = adItem.adItem.sources[adItem.sourceIndex]
        when (val result = fetchVastAds(currentSource, adItem)) {
            is Ok -> {
                val value = result.value
                adItem.player = value
                adItem.adConfig = value
                adItem.state = AdItemState2.LOADED
                eventEmitter.dispatchAdLoadedEvent(value, startTime.elapsedNow().inWholeMilliseconds)
            }

            is Err -> {
                result.error.toString()
                // The listener receives only the VAST error code and message, with null as the
                // last argument.
                listener?.let { notifyError(it, adItem, result.error.vastError) }
            }
        }
    }

    /**
     * The break starts with no associated ads, and its schedule time is resolved against the
     * content duration current at this moment.
     */
    private fun createAdBreakInfo(adItem: AdItemState): PlayerCoreModel {
        val config = adItem.adItem

        return PlayerCoreModel(
            id = UUID.randomUUID().toString(),
            scheduleTime = adItem.resolvePositionSeconds(timeService.duration),
            associatedAds = emptyList(),
            replaceContentDuration = config.replaceContentDuration,
        )
    }

    private suspend fun fetchVastAds(source: AdSource, adItem: AdItemState): Result<BitmovinAdBreak, Error> {
        // The fetch runs on the IO dispatcher, with the timeout given in seconds and converted to
        // a Duration, for example 5 becomes 5s.
        val result = withContext(scopeProvider.dispatchers.io) {
            vastClient.fetchAndParse(
                source.tag,
                source.vastLoadTimeout.toDuration(DurationUnit.SECONDS)
            )
        }
        return when (result) {
            is Ok -> {
                val response = result.value
                // Each ad is mapped separately and any ad whose mapping throws is dropped. For
                // example, three parsed ads with one failure give a break with two ads.
                val vastAdItems = response.ads.mapNotNull { runCatching { vastResponseMapper.createAd(it) }.getOrNull() }
                val adBuffet = BufferedAdBundleSource(response)
                // Reusing the placeholder's id and schedule time keeps the events before and after
                // loading tied to the same break. A fresh id is made only if player is not a
                // PlayerCoreModel.
                val existingAdBreak = adItem.player as? PlayerCoreModel
                val adBreak = if (existingAdBreak != null) {
                    BitmovinAdBreak(
                        id = existingAdBreak.id,
                        scheduleTime = existingAdBreak.scheduleTime,
                        replaceContentDuration = existingAdBreak.replaceContentDuration,
                        ads = vastAdItems,
                        adBuffet = adBuffet
                    )
                } else {
                    BitmovinAdBreak(
                        id = UUID.randomUUID().toString(),
                        scheduleTime = adItem.resolvePositionSeconds(timeService.duration),
                        replaceContentDuration = adItem.adItem.replaceContentDuration,
                        ads = vastAdItems,
                        adBuffet = adBuffet
                    )
                }

                Ok(adBreak)
            }

            is Err -> result
        }
    }

    private fun notifyError(listener: AdErrorListener, adItem: AdItemState, vastError: VastError) {
        listener.onAdError(adItem, vastError.errorCode, vastError.errorMessage, null)
    }

    override fun setErrorListener(listener: AdErrorListener) {
        this.listener = listener
    }

    /**
     * Pulls further ads on demand from the parsed response's buffet instead of mapping them all up
     * front.
     */
    private inner class BufferedAdBundleSource(private val response: VastResponse) : AdBuffet2 {

        /**
         * Returns null once the buffet is empty. When mapping a bundle throws, it calls itself to
         * skip to the next bundle, until one maps or none are left.
         */
        override suspend fun next(): AdBundleItem? {
            return withContext(scopeProvider.dispatchers.io) { response.adBuffet.next() }
                ?.let { adBundle ->
                    runCatching { vastResponseMapper.createAd(adBundle) }.getOrElse { next() }
                }
        }
    }
}
