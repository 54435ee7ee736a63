/*
 * Adds @Synchronized to the base emitter's on, off and dispatch, so registration changes and emits
 * on one instance are serialized across threads.
 */
package com.bitmovin.player.integration.tub.event

class TubEventEmitter : TubBaseEventEmitter<TubEvent>() {
    @Synchronized
    fun <T : TubEvent> off(
        eventClass: Class<T>,
        eventListener: TubEventListener<T>
    ) {
        super.off(eventClass, eventListener)
    }

    @Synchronized
    fun <T : TubEvent> on(
        eventClass: Class<T>,
        eventListener: TubEventListener<T>
    ) {
        super.on(eventClass, eventListener)
    }

    /**
     * dispatch runs while this emitter's monitor is held.
     */
    @Synchronized
    fun <T : TubEvent> emit(event: T) = dispatch(event)
}

/** A listener for one TubEvent class (TubEventEmitter's on/off). */
fun interface TubEventListener<E : TubEvent> : TubBaseEventListener<E>
