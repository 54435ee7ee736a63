package com.bitmovin.player.integration.yospace

import com.yospace.admanagement.AdBreak2

/**
 * A break of the Yospace session as the player reports it (PlayerEvent.AdBreakStarted); written
 * from its callers: Tub builds one per non-empty SDK break with the summed length of the breaks
 * before it and its own active-break handler; the ad timeline and Tub's policy read its times and
 * mark it watched; the Mux, ComScore and OM adapters read its id and position.
 */
class AdBreak(
    val yospaceAdBreak: AdBreak2,
    private val mediaBaseTime: Double,
    private val onActiveAdBreakChanged: (AdBreak?) -> Unit,
) : com.bitmovin.player.api.advertising.AdBreak {
    override val id: String get() = yospaceAdBreak.identifier ?: ""

    /** The SDK names the position as a lower-case word ("preroll", "midroll", "postroll"). */
    internal val position: AdBreakPosition
        get() = AdBreakPosition.values().firstOrNull { it.value == yospaceAdBreak.position?.lowercase() } ?: AdBreakPosition.UNKNOWN

    /** Start and end on the player's timeline (with ads), in seconds, from the SDK's milliseconds. */
    val absoluteStart: Double get() = yospaceAdBreak.start / 1000.0
    val duration: Double get() = yospaceAdBreak.duration / 1000.0
    val absoluteEnd: Double get() = absoluteStart + duration

    /** Start on the content timeline: [mediaBaseTime] is the length of the breaks before this one. */
    val relativeStart: Double get() = absoluteStart - mediaBaseTime

    /** Where the break stands on the player's timeline (NetworkConditionMonitor sets it against the player's time). */
    override val scheduleTime: Double get() = absoluteStart

    /** A watched (or deactivated) break is inactive: the SDK no longer plays or tracks it. */
    fun isActive(): Boolean = yospaceAdBreak.isActive

    fun inactive() = yospaceAdBreak.setInactive()

    /** The break's adverts as player ads, in the order Tub converts them. */
    override val ads: MutableList<Ad> = mutableListOf()

    /** The ad playing at [time] (seconds, with ads): the one whose start..start+interval holds it. */
    fun currentAd(time: Double): Ad? = ads.firstOrNull { time >= it.start && time < it.start + it.interval }

    override val replaceContentDuration: Double? get() = null
}
