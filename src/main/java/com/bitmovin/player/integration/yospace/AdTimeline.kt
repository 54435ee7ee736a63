package com.bitmovin.player.integration.yospace

/**
 * The ad breaks of a source on the player's timeline (absolute: with ads; relative: content only),
 * written from Tub's and TubPlayerPolicy's calls: the break at, before or after a time, the break a
 * seek lands in, and the conversion between the two timelines.
 */
class AdTimeline(val adBreaks: List<AdBreak>) {

    /** The break playing at [time] (absolute seconds). */
    fun currentAdBreak(time: Double): AdBreak? =
        adBreaks.find { time >= it.absoluteStart && time < it.absoluteEnd }

    /** The first break starting after [time]. */
    fun nextAdBreak(time: Double): AdBreak? =
        adBreaks.filter { it.absoluteStart > time }.minByOrNull { it.absoluteStart }

    /** The last break that ended at or before [time]. */
    fun previousAdBreak(time: Double): AdBreak? =
        adBreaks.filter { it.absoluteEnd <= time }.maxByOrNull { it.absoluteEnd }

    /**
     * The break a seek to [time] lands in: one that started at most [window] seconds before it and
     * ends less than [trapDuration] seconds before it (a seek just past a break is trapped in it).
     */
    fun getAdBreakSeekingInto(time: Double, window: Int, trapDuration: Int): AdBreak? =
        adBreaks.find { time >= it.absoluteStart && time - it.absoluteStart <= window && time < it.absoluteEnd + trapDuration }

    /** Content time for an absolute time: the durations of the breaks already passed are taken off; inside a break, its start. */
    fun absoluteToRelative(time: Double): Double {
        val passed = adBreaks.filter { it.absoluteEnd <= time }.sumOf { it.duration }
        return (currentAdBreak(time)?.absoluteStart ?: time) - passed
    }

    /** Absolute time for a content time: the durations of the breaks before it are added. */
    fun relativeToAbsolute(time: Double): Double =
        time + adBreaks.filter { it.relativeStart < time }.sumOf { it.duration }
}
