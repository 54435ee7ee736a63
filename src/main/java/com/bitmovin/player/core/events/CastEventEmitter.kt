package com.bitmovin.player.core.events

import com.bitmovin.player.event.PrivateCastEvent

/** Emits the player's own cast events to its cast components. */
internal interface CastEventEmitter {
    fun emitPrivateEvent(event: PrivateCastEvent)
}
