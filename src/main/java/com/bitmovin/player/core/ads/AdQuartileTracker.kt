/*
 * On every time change, sends the current time and duration to all ad playback listeners, then
 * checks the event time against three quartile marks. Listeners are notified once for each mark
 * crossed. A mark's flag is set when the mark is reached and cleared when playback falls back
 * below it, so seeking backwards re-arms that notification.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdPlaybackListener

internal class AdQuartileTracker(
    private val getVideoAdPlayerCallbacks: () -> Iterable<AdPlaybackListener>,
    private val getCurrentTime: () -> Double,
    private val getDuration: () -> Double,
) : EventListener<PlayerEvent.TimeChanged> {
    private val quartileStates = mutableMapOf(
        AdQuartile.FirstQuartile to false,
        AdQuartile.MidPoint to false,
        AdQuartile.ThirdQuartile to false,
    )

    private fun notifyQuartileReached(quartile: AdQuartile) {
        getVideoAdPlayerCallbacks().forEach { it.onQuartile(quartile) }
    }

    /**
     * Synchronized, so two concurrent events cannot both see a flag unset and notify twice.
     */
    @Synchronized
    override fun onEvent(event: PlayerEvent.TimeChanged) {
        getVideoAdPlayerCallbacks().forEach {
            it.onTimeUpdate(getCurrentTime(), getDuration())
        }

        // A zero duration skips the quartile check, which avoids dividing by zero and leaves all
        // flags as they were. For example, time 12 over duration 20 gives 0.6, and that ratio is
        // compared with each quartile's percentage.
        getDuration()
            .takeIf { value -> value != 0.0 }
            ?.let { duration ->
                quartileStates.keys.forEach { key ->
                    if (event.time / duration < key.percentage) {
                        quartileStates[key] = false
                    } else if (quartileStates[key] != true) {
                        quartileStates[key] = true
                        notifyQuartileReached(key)
                    }
                }
            }
    }
}
