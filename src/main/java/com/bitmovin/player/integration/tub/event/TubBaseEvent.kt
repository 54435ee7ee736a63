package com.bitmovin.player.integration.tub.event

/** An event of the Tub's own emitters (TubEvent, stall and playback-condition events). */
interface TubBaseEvent

/** A listener for one event class of a TubBaseEventEmitter. */
fun interface TubBaseEventListener<E : TubBaseEvent> {
    fun onEvent(event: E)
}
