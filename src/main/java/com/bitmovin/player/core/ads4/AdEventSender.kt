/*
 * Turns ad playback signals into player ad events and tracks whether an ad break and an ad are
 * active, so that break start, ad start, quartiles, ad finish and break finish come out in a
 * consistent order. Every state-changing method locks the instance. adState moves from None to
 * AdBreak to Ad and back, and emitAdStarted opens a break first when none is active. tryStartAd
 * emits a start early and counts it, so that the next startOrDeferAd is swallowed instead of
 * emitting a second start.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.live.TimeService

internal class AdEventSender(
    private val eventEmitter: EventEmitter,
    private val timeService: TimeService,
) {

    /**
     * None means no break is active, AdBreak means a break is active between ads, and Ad means an
     * ad is playing.
     */
    private enum class AdState {
        None,
        AdBreak,
        Ad,
    }

    /**
     * Counts starts that tryStartAd has already emitted. For example, tryStartAd raises it to 1,
     * and the following startOrDeferAd lowers it to 0 without emitting.
     */
    private var pendingAdCount = 0

    private var adState: AdState = AdState.None

    @Synchronized
    fun startOrDeferAd(standaloneBreak: Double, duration: Double, item: AdItemState?) {
        if (pendingAdCount > 0) {
            pendingAdCount--
        } else {
            emitAdStarted(standaloneBreak, duration, item)
        }
    }

    @Synchronized
    fun emitAdFinished(item: AdItemState?) {
        // Dropping the event outside Ad suppresses a second finish, or a finish that follows a
        // skip or an error.
        if (adState != AdState.Ad) {
            return
        }

        // Reset ad state
        adState = AdState.AdBreak

        eventEmitter.emit(PlayerEvent.AdFinished(item?.ad))
    }

    @Synchronized
    fun emitAdSkipped(item: AdItemState?) {
        adState = AdState.AdBreak
        eventEmitter.emit(PlayerEvent.AdSkipped(item?.ad))
    }

    @Synchronized
    fun tryStartAd(standaloneBreak: Double, duration: Double, item: AdItemState?): Boolean {
        // An early start is only accepted outside any break; once a break is open, starts come
        // through startOrDeferAd instead.
        if (adState != AdState.None) {
            return false
        }

        pendingAdCount++
        emitAdStarted(standaloneBreak, duration, item)

        return true
    }

    @Synchronized
    fun tryFinishAd(item: AdItemState?): Boolean {
        // tryFinishAd and tryEmitQuartile only act while an early start is counted, and neither of
        // them lowers the count.
        if (pendingAdCount == 0) {
            return false
        }

        emitAdFinished(item)
        return true
    }

    @Synchronized
    fun emitAdQuartile(quartile: AdQuartile) {
        if (adState != AdState.Ad) {
            return
        }

        eventEmitter.emit(PlayerEvent.AdQuartile(quartile))
    }

    @Synchronized
    fun tryEmitQuartile(quartile: AdQuartile): Boolean {
        if (pendingAdCount == 0) {
            return false
        }
        emitAdQuartile(quartile)
        return true
    }

    @Synchronized
    fun emitAdBreakStarted(adBreak: AdBreak?) {
        // The guard that emitAdStarted uses does not apply here, so calling this again re-emits
        // the break start.
        adState = AdState.AdBreak
        eventEmitter.emit(PlayerEvent.AdBreakStarted(adBreak))
    }

    @Synchronized
    fun emitAdBreakFinished(adBreak: AdBreak?) {
        if (adState == AdState.None) {
            // No ad break is active, so there is nothing to finish
            return
        }

        // Reset ad state
        adState = AdState.None

        eventEmitter.emit(PlayerEvent.AdBreakFinished(adBreak))
    }

    @Synchronized
    fun emitAdError(errorEvent: PlayerEvent.AdError) {
        // Returning to AdBreak suppresses a later AdFinished, and the next ad start does not
        // reopen the break.
        adState = AdState.AdBreak
        eventEmitter.emit(errorEvent)
    }

    /**
     * This method takes no lock and leaves adState untouched.
     */
    fun emitAdClicked(clickThroughUrl: String?) {
        eventEmitter.emit(PlayerEvent.AdClicked(clickThroughUrl))
    }

    private fun emitAdStarted(standaloneBreak: Double, duration: Double, item: AdItemState?) {
        if (adState == AdState.None) {
            emitAdBreakStarted(item?.player)
        }

        adState = AdState.Ad

        // With a null item the state still becomes Ad, so a later finish or quartile is emitted
        // even though no AdStarted was.
        if (item == null) {
            return
        }

        // A duration of -1.0 means it is not known
        val playheadSeconds: Double = timeService.duration.takeIf { it != -1.0 } ?: 0.0

        // For example, a duration of 120.0 passes 120.0 to resolvePositionSeconds, while -1.0
        // passes 0.0.
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                AdSourceType.Ima,
                null,
                0,
                standaloneBreak,
                item.resolvePositionSeconds(playheadSeconds),
                item.adItem.position,
                duration,
                item.ad,
            ),
        )
    }
}
