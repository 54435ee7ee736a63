/*
 * Checks that PlayerErrorReporter turns a reported error code into a PlayerEvent.Error on the
 * emitter it was given, carrying that code and the message the reporter attaches to that code.
 */
package com.bitmovin.player.core.deficiency

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.DefaultEventEmitter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A reported player error reaches the listeners with its code and the SDK's message for that code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerErrorReporterTest {
    @Test
    fun reportedErrorCarriesCodeAndMessage() {
        // The emitter posts through a main-looper handler, but the assertions follow reportError
        // without idling the looper, so the listener is expected to be called within the
        // reportError call itself.
        val emitter = DefaultEventEmitter(Handler(Looper.getMainLooper()))
        val errors = mutableListOf<PlayerEvent.Error>()
        emitter.on(PlayerEvent.Error::class) { errors += it }

        PlayerErrorReporter(RuntimeEnvironment.getApplication(), emitter)
            .reportError(PlayerErrorCode.LicenseKeyNotFound, null)

        // Exactly one event is expected, so a single report must not produce a second emission.
        assertEquals(1, errors.size)
        assertEquals(PlayerErrorCode.LicenseKeyNotFound, errors[0].code)
        assertEquals("No license key was found.", errors[0].message)
    }
}
