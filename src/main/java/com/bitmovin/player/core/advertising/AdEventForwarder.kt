/*
 * Turns ad break lifecycle calls and ad player quartile callbacks into player events on the shared
 * emitter. startAdBreak emits AdBreakStarted and then AdStarted, and it sets a flag. endAdBreak
 * and onQuartile emit only while that flag is set, and endAdBreak clears it. All three methods
 * synchronize on the instance, so the flag and the event order stay consistent across threads.
 */
package com.bitmovin.player.core.advertising

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdPlaybackListener
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.TimeService

internal class AdEventForwarder(
    private val adPlayer: Player,
    private val eventEmitter: EventEmitter3,
    private val timeService: TimeService,
) : AdPlaybackListener {

    /**
     * True from startAdBreak until the next endAdBreak, so a break cannot be finished twice and no
     * quartile is reported outside a break.
     */
    private var adBreakActive: Boolean = false

    @Synchronized
    fun startAdBreak(scheduledAdItem: AdItemState) {
        val duration = timeService.duration
        val position = scheduledAdItem.adItem.position
        eventEmitter.emit(PlayerEvent.AdBreakStarted(scheduledAdItem.player))
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                AdSourceType.Progressive,
                scheduledAdItem.ad?.clickThroughUrl,
                0,
                adPlayer.duration,
                scheduledAdItem.resolvePositionSeconds(duration),
                position,
                0.0,
                scheduledAdItem.ad,
            ),
        )
        adBreakActive = true
    }

    @Synchronized
    fun endAdBreak(scheduledAdItem: AdItemState) {
        if (!adBreakActive) {
            return
        }
        eventEmitter.emit(PlayerEvent.AdFinished(scheduledAdItem.ad))
        eventEmitter.emit(PlayerEvent.AdBreakFinished(scheduledAdItem.player))
        adBreakActive = false
    }

    @Synchronized
    override fun onQuartile(quartile: AdQuartile) {
        // Runs the inherited handling before the guard, so that handling happens even when no
        // break is active.
        super.onQuartile(quartile)
        if (!adBreakActive) {
            return
        }
        eventEmitter.emit(PlayerEvent.AdQuartile(quartile))
    }
}
