/*
 * Creates Timers through an injectable provider, which by default makes a new Timer on each call.
 */
package com.bitmovin.player.core.timer

import java.util.Timer

internal class TimerFactory(
    private val provideTimer: () -> Timer,
) {
    constructor() : this(provideTimer = { Timer() })

    fun createTimer() = provideTimer()
}
