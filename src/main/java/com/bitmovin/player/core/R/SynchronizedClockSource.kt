package com.bitmovin.player.core.R

import com.bitmovin.player.core.timer.ClockSynchronizationService

/**
 * Clock source backed by the clock synchronization service.
 */
internal class SynchronizedClockSource(private val clockSynchronizationService: ClockSynchronizationService) : ClockSources.ClockSource {
    /**
     * The service's value is returned as is, so it must already be in microseconds.
     */
    override fun getSynchronizedTimeUs(): Long {
        return clockSynchronizationService.getSynchronizedTime()
    }

    override fun isSynchronizationRequired(): Boolean {
        // Clock synchronization is handled by the ClockSynchronizationService
        return false
    }
}
