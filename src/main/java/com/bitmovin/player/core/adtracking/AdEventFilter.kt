package com.bitmovin.player.core.adtracking

import com.bitmovin.player.core.linearad.AdEvent as AdEvent2
import com.bitmovin.player.core.linearad.AdEvent.Progress
import com.bitmovin.player.core.linearad.AdEvent.Resumed
import com.bitmovin.player.core.linearad.ProgressTrigger
import com.bitmovin.player.core.linearad.TrackingEventType2.ProgressTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.VastImpression
import com.bitmovin.player.core.linearad.TrackingEventType2.VastViewable
import kotlin.reflect.KClass

/** Filters the events contained within the ad, a list with the following elements
 *  - all [VastImpression] events sorted by their order relative to each other
 */
internal fun getSortedProgressEvents(adEvent: AdEvent2): List<VastImpression> =
    getEventsOfType(adEvent, VastImpression::class).sortedBy { it.order }

/** Filters the events contained within the ad based on their type
 *  @param adEvent an ad event
 *  @param type an event type
 *  @return the list of events contained within the ad that are of type [T] */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> getEventsOfType(adEvent: AdEvent2, type: KClass<T>) =
    adEvent.ad.trackingEvents.filter(type::isInstance).map { it as T }

/** Filters the events contained within the ad covering the progress range of this [Progress] event,
 *  which holds the current playhead position and the previous one
 *  @return a list of tracking events of type progress whose trigger lies in the covered range
 *  (lastTime, currentTime]; without a lastTime the range has no lower bound */
internal fun Progress.getEventsInRange(): List<ProgressTracking> =
    getEventsOfType(this, ProgressTracking::class).mapNotNull { event ->
        // skip if the covered range is empty
        if (lastTime?.let { it >= currentTime } == true) {
            return@mapNotNull null
        }

        // normalise the covered range; the unit of the trigger decides which form is compared
        val lastFraction = lastTime?.let { it / duration }
        // Fraction triggers are compared against positions divided by duration. For example,
        // lastTime 10, currentTime 15 and duration 20 give the range (0.5, 0.75], so a 0.75
        // trigger matches and a 0.5 trigger does not.
        val currentFraction = currentTime / duration

        when (val trigger = event.trigger) {
            is ProgressTrigger.Fraction -> {
                val percentage = trigger.percentage

                // The lower bound is exclusive and the upper bound inclusive, so consecutive
                // progress events cover non-overlapping ranges. A trigger exactly at the previous
                // position matched on the earlier event and is not returned again.
                if (lastFraction?.let { percentage <= it } == true || percentage > currentFraction) {
                    return@mapNotNull null
                }
            }
            is ProgressTrigger.Time -> {
                val seconds = trigger.second

                // The same half-open check, applied in seconds. Without lastTime, every trigger up
                // to currentTime matches.
                if (lastTime?.let { seconds <= it } == true || seconds > currentTime) {
                    return@mapNotNull null
                }
            }
        }

        event
    }

/** Filters the [VastViewable] events contained within the ad, sorted by their order
 *  @param adEvent a [Resumed] event
 *  @return the [VastViewable] events whose isViewable equals [Resumed.isViewable] */
internal fun getBooleanEvents(adEvent: Resumed) =
    getEventsOfType(adEvent, VastViewable::class).sortedBy { it.order }.filter { it.isViewable == adEvent.isViewable }
