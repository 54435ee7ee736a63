/*
 * Drives DefaultEventEmitter directly on a main-looper handler. One test registers a class
 * listener with on() and a one-shot listener with next(), removes the first with off(), and checks
 * which emits reached each. The other test checks that a global listener receives events of any
 * class. Each assertion runs right after emit with no looper idling, so delivery must happen
 * inside emit.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.event.PlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player's event emitter: listeners get the events of their class only, next() listens once,
 * and off() stops a listener; a global listener gets every event.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DefaultEventEmitterTest {
    @Test
    fun deliversByClassOnceAndOff() {
        val emitter: EventEmitter3 = DefaultEventEmitter(Handler(Looper.getMainLooper()))
        val times = mutableListOf<Double>()
        val ready = mutableListOf<PlayerEvent.Ready>()
        // Kept in a variable so that off() receives the same function instance that on()
        // registered.
        val onTime: (PlayerEvent.TimeChanged) -> Unit = { times += it.time }
        emitter.on(PlayerEvent.TimeChanged::class, onTime)
        emitter.next(PlayerEvent.Ready::class) { ready += it }

        emitter.emit(PlayerEvent.TimeChanged(1.0))
        emitter.emit(PlayerEvent.Ready())
        // This second Ready is the one the next() listener must not receive.
        emitter.emit(PlayerEvent.Ready())
        emitter.emit(PlayerEvent.TimeChanged(2.0))
        emitter.off(PlayerEvent.TimeChanged::class, onTime)
        // Emitted after off(), so 3.0 must not arrive, and times ends as [1.0, 2.0].
        emitter.emit(PlayerEvent.TimeChanged(3.0))

        assertEquals(listOf(1.0, 2.0), times)
        assertEquals(1, ready.size)
    }

    @Test
    fun globalListenerGetsEveryEvent() {
        val emitter = DefaultEventEmitter(Handler(Looper.getMainLooper()))
        val events = mutableListOf<Any>()
        emitter.addGlobalListener { events += it }

        emitter.emit(PlayerEvent.TimeChanged(1.0))
        emitter.emit(PlayerEvent.Ready())

        assertEquals(2, events.size)
    }
}
