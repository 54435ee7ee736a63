/*
 * The flow is cold: each collector runs its own endless loop, which ends only when the collecting
 * coroutine is cancelled.
 */
package com.bitmovin.player.core.control

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

/**
 * Emits one event per second.
 */
internal val tickerFlow: Flow<Unit> = flow {
    while (true) {
        delay(1.seconds)
        emit(Unit)
    }
}
