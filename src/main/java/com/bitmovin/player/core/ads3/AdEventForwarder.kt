/*
 * Turns ad playback callbacks into player events, keeping one AdState that records the current
 * break, its item and, while an ad plays, an ad holder with a quartile callback registered on the
 * ad player. The expected order is break started, ad started, ad finished, break finished. A new
 * break or ad arriving while a holder is still set first clears that holder, so the stale callback
 * is removed before a new one is added. Quartile events are emitted only while the state reports
 * itself active.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads2.AdPlaybackListener
import com.bitmovin.player.core.ads2.getSourceType
import com.bitmovin.player.core.events.EventEmitter3

internal class AdEventForwarder(
    private val eventEmitter: EventEmitter3,
    private val adPlayer: AdAwarePlayer,
) : AdEventListener {

    /**
     * Null until the first break starts; finishing a break does not reset it, so the last break
     * and item stay recorded.
     */
    private var currentAdState: AdState? = null

    override fun onAdBreakStarted(adBreak: AdBreak, adItem: AdItem) {
        if (currentAdState?.adHolder != null) {
            // In case a new ad was started, without the previous one being finished,
            // we'll treat it as if the previous one finished
            clearCurrentAdBreak()
        }

        currentAdState = AdState(adBreak, adItem, null)
        eventEmitter.emit(PlayerEvent.AdBreakStarted(adBreak))
    }

    override fun onAdStarted(ad: Ad, time: Double, duration: Double, skipOffset: Double?) {
        // An ad reported before any break has started is ignored and emits nothing.
        val adState = currentAdState ?: return

        if (adState.isActive()) {
            // If we have an active ad holder, the current ad is being replaced by a new one without
            // the previous one finishing, so manually clear the last one.
            clearCurrentAdBreak()
        }

        val callback = object : AdPlaybackListener {
            override fun onQuartile(quartile: AdQuartile) {
                emitAdQuartile(quartile)
            }
        }
        // This exact callback instance is stored in the holder so clearCurrentAdBreak can later
        // unregister it.
        adPlayer.addVideoAdPlayerCallback(callback)
        currentAdState = adState.withAdHolder(ad, callback)

        val sourceType = adState.adItem.getSourceType()
        // The click-through URL is passed in the client id position of the event.
        val clientId = ad.clickThroughUrl
        // The ad item's position is used as the ad id.
        val adId = adState.adItem.position
        // Falls back to the full duration when the ad is not skippable, e.g. skipOffset 5.0 and
        // duration 30.0 gives 5.0, while a null skipOffset gives 30.0.
        val remainingTime = skipOffset ?: duration
        // Yields -1 if the ad is not part of the break's ad list.
        val adIndex = adState.adBreak.ads.indexOf(ad)

        eventEmitter.emit(
            PlayerEvent.AdStarted(
                sourceType,
                clientId,
                adIndex,
                duration,
                time,
                adId,
                remainingTime,
                ad,
            ),
        )
    }

    private fun emitAdQuartile(quartile: AdQuartile) {
        if (!currentAdState.isActive()) {
            // Currently, idle. No need to report quartile progress
            return
        }
        eventEmitter.emit(PlayerEvent.AdQuartile(quartile))
    }

    override fun onAdFinished() {
        val adHolder = currentAdState?.adHolder ?: return
        eventEmitter.emit(PlayerEvent.AdFinished(adHolder.ad))
        clearCurrentAdBreak()
    }

    override fun onAdSkipped() {
        val adHolder = currentAdState?.adHolder ?: return
        eventEmitter.emit(PlayerEvent.AdSkipped(adHolder.ad))
    }

    override fun onAdBreakFinished() {
        // The break is emitted from the stored state, which is left in place afterwards.
        val adState = currentAdState ?: return
        eventEmitter.emit(PlayerEvent.AdBreakFinished(adState.adBreak))
    }

    private fun clearCurrentAdBreak() {
        // Unregisters the quartile callback first, then drops only the holder; the break and item
        // stay so later events can still reference them.
        currentAdState?.adHolder?.let { adHolder ->
            adPlayer.removeVideoAdPlayerCallback(adHolder.videoAdPlayerCallback)
        }
        // Remove the current ad
        currentAdState = currentAdState?.clearAdHolder()
    }

    override fun onAdError(error: ErrorEvent) {
        // With no break started yet, both item and break are passed as null; the error code is
        // sent as its numeric value.
        eventEmitter.emit(
            PlayerEvent.AdError(
                currentAdState?.adItem,
                error.code.value,
                error.message,
                currentAdState?.adBreak,
            ),
        )

        if (currentAdState?.adHolder != null) {
            clearCurrentAdBreak()
        }
    }

    override fun onWarning(message: String, warningCode: PlayerWarningCode) {
        eventEmitter.emit(PlayerEvent.Warning(warningCode, message))
    }
}
