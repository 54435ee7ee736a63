/*
 * Turns a parsed VAST InLine ad and the chain of Wrapper ads that led to it into flat lists of
 * TrackingEventType2 items for errors, impressions, viewability, clicks and linear tracking. Each
 * public extension only delegates to a private collector, which merges the inline ad's own entries
 * with those of every wrapper. The merge order differs by kind: errors and impressions put the
 * inline ad's entries first, while viewables and tracking events put wrapper entries first.
 * Progress offsets are parsed from percentage or hh:mm:ss strings, and tracking triggers with no
 * TrackingEventType2 counterpart are dropped.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.core.linearad.ProgressTrigger
import com.bitmovin.player.core.linearad.TrackingEventType2
import com.bitmovin.vastclient.internal.model.InLine
import com.bitmovin.vastclient.internal.model.InlineLinear
import com.bitmovin.vastclient.internal.model.Linear
import com.bitmovin.vastclient.internal.model.TrackingEvent
import com.bitmovin.vastclient.internal.model.TrackingEventTrigger
import com.bitmovin.vastclient.internal.model.VideoClicks
import com.bitmovin.vastclient.internal.model.Wrapper

/**
 * Matched with matchEntire, so the whole offset must be digits followed by a percent sign; "12.5%"
 * does not match.
 */
private val percentRegex = Regex("""(\d+)%""")
/**
 * Also matched whole: exactly three colon-separated digit groups, so a fractional part such as
 * "00:00:05.500" does not match.
 */
private val timeRegex = Regex("""(\d+):(\d+):(\d+)""")

internal fun InLine.toErrors(wrappers: List<Wrapper>): List<TrackingEventType2> {
    return collectErrors(this, wrappers)
}

internal fun InLine.toImpressions(wrappers: List<Wrapper>): List<TrackingEventType2> {
    return collectImpressions(this, wrappers)
}

internal fun InLine.toViewableImpressions(wrappers: List<Wrapper>): List<TrackingEventType2> {
    return collectViewables(this, wrappers)
}

/**
 * Returns the inline ad's error URLs first, then each wrapper's in list order, each wrapped as
 * VastError2; nothing is filtered or deduplicated.
 */
private fun collectErrors(ad: InLine, wrappers: List<Wrapper>): List<TrackingEventType2> {
    val ownErrors = ad.errors
    val wrapperErrors = buildList {
        wrappers.forEach { wrapper -> addAll(wrapper.errors) }
    }
    val allErrors = ownErrors + wrapperErrors
    return allErrors.map { error ->
        TrackingEventType2.VastError2(error)
    }
}

private fun collectImpressions(ad: InLine, wrappers: List<Wrapper>): List<TrackingEventType2> {
    val ownImpressions = ad.impressions
    val wrapperImpressions = buildList {
        wrappers.forEach { wrapper -> addAll(wrapper.impressions) }
    }
    // Entries whose URL is exactly "about:blank" are dropped after merging; the inline ad's
    // impressions stay ahead of the wrappers'.
    val allImpressions = (ownImpressions + wrapperImpressions).filter { impression ->
        impression.url != "about:blank"
    }
    return allImpressions.map { impression ->
        TrackingEventType2.VastImpression(impression.url, impression.id)
    }
}

private fun collectViewables(ad: InLine, wrappers: List<Wrapper>): List<TrackingEventType2> {
    val ownImpressions = ad.viewableImpression
    val wrapperImpressions = buildList {
        // A wrapper may lack a viewable impression, so nulls are added here and removed by
        // filterNotNull below.
        wrappers.forEach { wrapper -> add(wrapper.viewableImpression) }
    }
    // Unlike errors and impressions, wrapper entries come first and the inline ad's own entry
    // comes last.
    val allImpressions = wrapperImpressions + ownImpressions
    // Each impression expands to its viewable URLs (flag true), then its not-viewable URLs
    // (false), then its undetermined URLs (null), all carrying the impression's id.
    return allImpressions.filterNotNull().flatMap { impression ->
        val viewables = impression.viewables.map { url ->
            TrackingEventType2.VastViewable(url, impression.id, true)
        }
        val notViewables = impression.notViewables.map { url ->
            TrackingEventType2.VastViewable(url, impression.id, false)
        }
        val viewUndetermineds = impression.viewUndetermineds.map { url ->
            TrackingEventType2.VastViewable(url, impression.id, null)
        }
        viewables + notViewables + viewUndetermineds
    }
}

internal fun InlineLinear.resolveVideoClicks(wrappers: List<Wrapper>): VideoClicks? {
    return findVideoClicks(this, wrappers)
}

/**
 * The inline creative's own VideoClicks win; otherwise wrappers are searched from the last in the
 * list backwards.
 */
private fun findVideoClicks(inLine: InlineLinear, wrappers: List<Wrapper>): VideoClicks? {
    return inLine.videoClicks ?: wrappers.reversed().firstNotNullOfOrNull {
        // Only the first linear creative of each wrapper is looked at; if that creative has no
        // VideoClicks, the search moves on to the next wrapper rather than to a later creative in
        // the same wrapper.
        it.creatives.firstNotNullOfOrNull { creative ->
            creative.linear
        }?.videoClicks
    }
}

internal fun VideoClicks?.toClicks(): List<TrackingEventType2> {
    return collectClicks(this)
}

private fun collectClicks(clicks: VideoClicks?): List<TrackingEventType2> {
    // A null receiver yields an empty list, so the result of resolveVideoClicks can be passed
    // straight in even when it is null.
    if (clicks == null) return emptyList()
    val trackings = clicks.clickTrackings.map { tracking ->
        TrackingEventType2.VastClickTracking(tracking.url, tracking.id)
    }
    val customClicks = clicks.customClicks.map { customClick ->
        TrackingEventType2.VastCustomClick(customClick.url, customClick.id)
    }
    // Click-tracking URLs come before custom-click URLs.
    return trackings + customClicks
}

// Accepts a percentage ("25%") or a time of the form hh:mm:ss; a missing offset means the start
private fun parseOffset(offset: String?): ProgressTrigger? {
    // A null offset is treated as time zero.
    if (offset == null) return ProgressTrigger.Time(0.0)

    val percenthMatch = percentRegex.matchEntire(offset)
    if (percenthMatch != null) {
        // Example: "25%" captures "25", giving Fraction(0.25).
        return ProgressTrigger.Fraction(percenthMatch.groupValues[1].toDouble() / 100.0)
    }

    val timeMatch = timeRegex.matchEntire(offset)
    if (timeMatch != null) {
        // Folds hours, minutes and seconds left to right: "00:01:30" gives 0, then 0*60+1=1, then
        // 1*60+30=90, so Time(90.0).
        return ProgressTrigger.Time(timeMatch.groupValues.drop(1).fold(0.0) { acc, it ->
            acc * 60 + it.toDouble()
        })
    }

    // Any other form, such as a fractional-second time, yields null.
    return null
}

private fun TrackingEvent.toTrackingItem(): TrackingEventType2? {
    // The when has no else branch, so a new TrackingEventTrigger value needs its own branch here;
    // triggers mapped to null are dropped by the caller's mapNotNull.
    return when (event) {
        TrackingEventTrigger.CreativeView -> null
        TrackingEventTrigger.Start -> TrackingEventType2.StartTracking(url)
        TrackingEventTrigger.FirstQuartile -> TrackingEventType2.FirstQuartileTracking(url)
        TrackingEventTrigger.Midpoint -> TrackingEventType2.MidpointTracking(url)
        TrackingEventTrigger.ThirdQuartile -> TrackingEventType2.ThirdQuartileTracking(url)
        TrackingEventTrigger.Complete -> TrackingEventType2.CompleteTracking(url)
        TrackingEventTrigger.Mute -> TrackingEventType2.MuteTracking(url)
        TrackingEventTrigger.Unmute -> TrackingEventType2.UnmuteTracking(url)
        TrackingEventTrigger.Pause -> TrackingEventType2.PauseTracking(url)
        TrackingEventTrigger.Resume -> TrackingEventType2.ResumeTracking(url)
        TrackingEventTrigger.Rewind -> TrackingEventType2.RewindTracking(url)
        TrackingEventTrigger.Skip -> TrackingEventType2.SkipTracking(url)
        TrackingEventTrigger.Progress -> {
            // An offset that parseOffset cannot read falls back to time zero, so the progress
            // event is still kept.
            TrackingEventType2.ProgressTracking(url, parseOffset(offset) ?: ProgressTrigger.Time(0.0))
        }
        TrackingEventTrigger.AcceptInvitationLinear -> TrackingEventType2.AcceptInvitationLinearTracking(url)
        TrackingEventTrigger.TimeSpentViewing -> TrackingEventType2.TimeSpentViewingTracking(url)
        TrackingEventTrigger.OtherAdInteraction -> TrackingEventType2.OtherAdInteractionTracking(url)
        TrackingEventTrigger.AdExpand -> null
        TrackingEventTrigger.AcceptInvitation -> null
        TrackingEventTrigger.AdCollapse -> null
        TrackingEventTrigger.Minimize -> null
        TrackingEventTrigger.Close -> null
        TrackingEventTrigger.OverlayViewDuration -> null
    }
}

internal fun Linear.toTrackingEvents(wrappers: List<Wrapper>): List<TrackingEventType2> {
    return collectTrackingEvents(this, wrappers)
}

/**
 * Takes every linear creative of every wrapper, in wrapper order, and places their tracking events
 * before the inline linear's own.
 */
private fun collectTrackingEvents(inLine: Linear, wrappers: List<Wrapper>): List<TrackingEventType2> {
    val wrapperLinears = buildList {
        wrappers.forEach { wrapper ->
            addAll(wrapper.creatives.mapNotNull { it.linear })
        }
    }
    val wrapperTrackings = buildList {
        wrapperLinears.forEach { linear ->
            addAll(linear.trackingEvents)
        }
    }
    val ownTrackings = inLine.trackingEvents
    // Conversion happens after merging, so unmapped triggers are removed from wrapper and inline
    // entries alike.
    return (wrapperTrackings + ownTrackings).mapNotNull { it.toTrackingItem() }
}
