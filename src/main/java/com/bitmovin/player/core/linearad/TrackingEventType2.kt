/*
 * Models each tracking beacon of a client-side ad as a subtype carrying the URL to request, plus
 * extra attributes for a few kinds. Because the class is sealed, a `when` over it must cover every
 * subtype, so adding a kind forces each exhaustive consumer to handle it. As data classes, two
 * beacons with the same URL and attributes are equal, so a set or distinct() keeps only one of
 * them.
 */
package com.bitmovin.player.core.linearad

/** A beacon of a client-side ad and what fires it (ads3 VastMapping builds them; adtracking fires them). */
internal sealed class TrackingEventType2 {
    abstract val url: String

    data class VastError2(override val url: String) : TrackingEventType2()
    data class VastImpression(override val url: String, val order: String?) : TrackingEventType2()
    /**
     * isViewable is nullable, so a viewability beacon can carry no verdict at all, which is
     * distinct from false.
     */
    data class VastViewable(override val url: String, val order: String?, val isViewable: Boolean?) : TrackingEventType2()
    data class VastClickTracking(override val url: String, val id: String?) : TrackingEventType2()
    data class VastCustomClick(override val url: String, val id: String?) : TrackingEventType2()
    data class StartTracking(override val url: String) : TrackingEventType2()
    data class FirstQuartileTracking(override val url: String) : TrackingEventType2()
    data class MidpointTracking(override val url: String) : TrackingEventType2()
    data class ThirdQuartileTracking(override val url: String) : TrackingEventType2()
    data class CompleteTracking(override val url: String) : TrackingEventType2()
    data class MuteTracking(override val url: String) : TrackingEventType2()
    data class UnmuteTracking(override val url: String) : TrackingEventType2()
    data class PauseTracking(override val url: String) : TrackingEventType2()
    data class ResumeTracking(override val url: String) : TrackingEventType2()
    data class RewindTracking(override val url: String) : TrackingEventType2()
    data class SkipTracking(override val url: String) : TrackingEventType2()
    /**
     * This is the only kind that carries a trigger; every other subtype is identified by its type
     * and URL alone.
     */
    data class ProgressTracking(override val url: String, val trigger: ProgressTrigger) : TrackingEventType2()
    data class AcceptInvitationLinearTracking(override val url: String) : TrackingEventType2()
    data class TimeSpentViewingTracking(override val url: String) : TrackingEventType2()
    data class OtherAdInteractionTracking(override val url: String) : TrackingEventType2()
}
