/*
 * Forwards each TimelineController call to every wrapped schedule in list order, so the schedules
 * seek, advance, toggle and reset together. With an empty list each call does nothing.
 */
package com.bitmovin.player.core.util

internal class CompositeSchedule(private val schedules: List<TimelineController>) : TimelineController {
    private var listener: AdWarningListener? = null

    override fun seek(timeMs: Long) {
        schedules.forEach { it.seek(timeMs) }
    }

    override fun advanceTo(timeMs: Long) {
        schedules.forEach { it.advanceTo(timeMs) }
    }

    override fun disable() {
        schedules.forEach { it.disable() }
    }

    override fun enable() {
        schedules.forEach { it.enable() }
    }

    override fun setListener(listener: AdWarningListener?) {
        this.listener = listener
        schedules.forEach { it.setListener(listener) }
    }

    override fun reset() {
        schedules.forEach { it.reset() }
    }
}
