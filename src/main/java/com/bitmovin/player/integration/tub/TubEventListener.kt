/*
 * Adapts a Kotlin lambda to the player's EventListener interface.
 */
package com.bitmovin.player.integration.tub

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener

internal class TubEventListener<T : Event>(
    private val function: (T) -> Unit
) : EventListener<T> {
    override fun onEvent(event: T) {
        // Passes each event to the lambda unchanged.
        function(event)
    }
}
