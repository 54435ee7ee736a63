/*
 * Checks that MuxPlayerListener forwards player events to Mux. The player is a reflection Proxy of
 * the Player interface, and the adapter's last two constructor arguments store and remove its
 * listeners in a map keyed by event class. The test fires events through that map and reads the
 * newest MuxStats instance for the player name, event types and position. It then checks that
 * destroy releases the stats and empties the map.
 */
package com.ralranex.top.mux

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.core.model.CustomerViewerData
import com.mux.stats.sdk.muxstats.MuxStats
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/** The player's events reach the Mux stand-in through the adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MuxPlayerListenerTest {

    /**
     * This casts the stored listener to the event's type; getValue throws if no listener was
     * stored for that class, so firing an event the adapter never subscribed to fails the test.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <E : Event> MutableMap<Class<out Event>, EventListener<*>>.fire(type: Class<E>, event: E) =
        (getValue(type) as EventListener<E>).onEvent(event)

    @Test
    fun playerEventsAreReportedToMux() {
        val listeners = mutableMapOf<Class<out Event>, EventListener<*>>()
        // Each Player call answers 0.0 for a double, false for a boolean and null otherwise; a
        // call returning another primitive such as int or long would throw on unboxing null.
        val player = Proxy.newProxyInstance(Player::class.java.classLoader, arrayOf(Player::class.java)) { _, method, _ ->
            when (method.returnType) {
                java.lang.Double.TYPE -> 0.0
                java.lang.Boolean.TYPE -> false
                else -> null
            }
        } as Player
        val playerData = CustomerPlayerData().apply { playerName = "app-player" }
        val videoData = CustomerVideoData().apply { videoTitle = "Episode 1" }

        // The last lambda pair puts a listener into the map under its class, replacing any earlier
        // one, and removes a class's entry again.
        val mux = MuxPlayerListener(
            RuntimeEnvironment.getApplication(), WeakReference(player), WeakReference(null),
            "app", "1.0", "tub", "2.0", playerData, videoData, null, CustomerViewerData(), null,
            { type, listener -> listeners[type] = listener }, { type, _ -> listeners.remove(type) })
        // The adapter's stats are taken as the last entry of getInstances().
        val stats = MuxStats.getInstances().last()
        assertEquals("app-player", stats.playerName)

        listeners.fire(PlayerEvent.Play::class.java, PlayerEvent.Play(0.0))
        listeners.fire(PlayerEvent.Playing::class.java, PlayerEvent.Playing(0.0))
        // Time 12.5 s is reported in milliseconds, so the last event's position checked below is
        // 12500.
        listeners.fire(PlayerEvent.TimeChanged::class.java, PlayerEvent.TimeChanged(12.5))
        listeners.fire(PlayerEvent.Paused::class.java, PlayerEvent.Paused(12.5))
        // One PlaybackFinished yields two reported events, "pause" and then "ended", which is why
        // the expected list holds two pauses.
        listeners.fire(PlayerEvent.PlaybackFinished::class.java, PlayerEvent.PlaybackFinished())

        // The time is only kept for Mux to read; a finished stream is reported as a pause and the end.
        assertEquals(listOf("play", "playing", "pause", "pause", "ended"), stats.eventTypes)
        assertEquals(12500L, stats.events.last().playerPosition)

        mux.destroy()
        // Besides releasing the stats, destroy must call the remover for each class added, leaving
        // the map empty.
        assertEquals(true, stats.isReleased)
        assertEquals(emptyMap<Class<out Event>, EventListener<*>>(), listeners)
    }
}
