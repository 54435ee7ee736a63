/*
 * Collects ad events on the main scope and, for each one, picks the tracking events of its ad that
 * should fire, then requests each tracking URL through the VAST tracker on the IO scope.
 * Collection starts as soon as the object is built, and dispose cancels both scopes, which ends
 * collection and any tracking coroutines still running. Error events pass their error along with
 * the error URL. Loaded events select nothing.
 */
package com.bitmovin.player.core.adtracking

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.linearad.AdEvent as AdEvent2
import com.bitmovin.player.core.linearad.AdEvent.Clicked
import com.bitmovin.player.core.linearad.AdEvent.Error
import com.bitmovin.player.core.linearad.AdEvent.Loaded
import com.bitmovin.player.core.linearad.AdEvent.Paused
import com.bitmovin.player.core.linearad.AdEvent.Progress
import com.bitmovin.player.core.linearad.AdEvent.QuartileReached
import com.bitmovin.player.core.linearad.AdEvent.Resumed
import com.bitmovin.player.core.linearad.AdEvent.Skipped
import com.bitmovin.player.core.linearad.AdEvent.Started
import com.bitmovin.player.core.linearad.AdEvent.VolumeChanged
import com.bitmovin.player.core.linearad.AdEventSink
import com.bitmovin.player.core.linearad.Quartile
import com.bitmovin.player.core.linearad.TrackingEventType2
import com.bitmovin.player.core.linearad.TrackingEventType2.CompleteTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.FirstQuartileTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.MidpointTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.MuteTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.PauseTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.ResumeTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.SkipTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.StartTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.ThirdQuartileTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.UnmuteTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.VastClickTracking
import com.bitmovin.player.core.linearad.TrackingEventType2.VastError2
import com.bitmovin.vastclient.internal.VastClient
import com.bitmovin.vastclient.internal.VastTracker
import com.bitmovin.vastclient.internal.trackError
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Responsible for tracking the events of the ads reported by [adEventReporter].
 *
 * @param scopeProvider the scope provider
 * @param vastClient the VastClient instance
 * @param adEventReporter the [AdEventSink] that is the source of events to be tracked
 */
internal class AdTracker(
    scopeProvider: ScopeProvider,
    vastClient: VastClient,
    private val adEventReporter: AdEventSink,
) : Disposable {
    /**
     * The IO scope runs the tracking requests and the main scope runs event collection, so a slow
     * request never holds up the handling of later events.
     */
    private val ioScope = scopeProvider.createIoScope(LOG_TAG)
    private val mainScope = scopeProvider.createMainScope(LOG_TAG)

    private val vastTracker: VastTracker = vastClient.vastTracker

    init {
        mainScope.launch {
            // Events are handled one at a time, in the order the sink emits them, on the main
            // scope.
            adEventReporter.events.collect { handleTrackingEvent(it) }
        }
    }

    override fun dispose() {
        mainScope.cancel()
        ioScope.cancel()
    }

    private fun handleTrackingEvent(adEvent: AdEvent2) {
        // A null result skips the event. Each tracking event gets its own coroutine, so requests
        // run concurrently and may finish in any order.
        getTrackingEventTypes(adEvent)?.forEach { trackingEvent ->
            ioScope.launch {
                // Both checks are needed: only an Error event carries an error to report. The
                // smart cast lets its error reach trackError together with the VastError2 URL.
                if (trackingEvent is VastError2 && adEvent is Error) {
                    vastTracker.trackError(trackingEvent.url, adEvent.error)
                } else {
                    vastTracker.trackEvent(trackingEvent.url)
                }
            }
        }
    }

    /** Given an ad event, selects the tracking events of its ad that are suitable for tracking
     * @param adEvent the ad event
     * @return a list of suitable events that should be tracked; null means nothing should be done and
     * is distinct from the empty list which means that these events should be tracked but no applicable
     * tracking event types were found. */
    private fun getTrackingEventTypes(adEvent: AdEvent2): List<TrackingEventType2>? {
        // The when has no else branch, so adding a new ad event subtype will not compile until it
        // is handled here. For Resumed, the result lists impressions sorted by order, then the
        // viewable events that match isViewable, then the start events.
        return when (adEvent) {
            is Paused -> getEventsOfType(adEvent, PauseTracking::class)
            is Started -> getEventsOfType(adEvent, ResumeTracking::class)
            is Skipped -> getEventsOfType(adEvent, SkipTracking::class)
            is Resumed -> getSortedProgressEvents(adEvent) +
                    getBooleanEvents(adEvent) +
                    getEventsOfType(adEvent, StartTracking::class)
            is Clicked -> getEventsOfType(adEvent, VastClickTracking::class)
            is QuartileReached -> getEventsOfType(adEvent, adEvent.getQuartileEventClass())
            is VolumeChanged -> adEvent.getStateEventClass()?.let { getEventsOfType(adEvent, it) }
            is Error -> getEventsOfType(adEvent, VastError2::class)
            is Progress -> adEvent.getEventsInRange()
            is Loaded -> null
        }
    }

    /**
     * The when covers every Quartile value; Second selects midpoint tracking.
     */
    private fun QuartileReached.getQuartileEventClass() =
        when (quartile) {
            Quartile.Completed -> CompleteTracking::class
            Quartile.First -> FirstQuartileTracking::class
            Quartile.Second -> MidpointTracking::class
            Quartile.Third -> ThirdQuartileTracking::class
        }

    /**
     * Example: wasMuted false and isMuted true gives MuteTracking. Equal states give null, so
     * nothing is tracked for that volume change.
     */
    private fun VolumeChanged.getStateEventClass(): KClass<out TrackingEventType2>? =
        if (isMuted == wasMuted) null else if (isMuted) MuteTracking::class else UnmuteTracking::class

    private companion object {
        /**
         * Passed to both scopes when they are created.
         */
        const val LOG_TAG = "BitmovinAdTracker"
    }
}
