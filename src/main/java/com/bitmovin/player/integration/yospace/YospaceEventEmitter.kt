package com.bitmovin.player.integration.yospace

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.integration.tub.BitLog

/**
 * Tub's emitter of the events it re-emits or makes itself during SSAI playback (ad events, time
 * changes with ad time, seeks); listeners register per event class through Tub.addListener.
 */
class YospaceEventEmitter {
    private val listeners = mutableMapOf<Class<out Event>, MutableList<EventListener<out Event>>>()

    fun <E : Event> addListener(eventClass: Class<E>, eventListener: EventListener<E>) {
        listeners.getOrPut(eventClass) { mutableListOf() }.add(eventListener)
    }

    fun <E : Event> removeListener(eventClass: Class<E>, eventListener: EventListener<E>) {
        listeners[eventClass]?.remove(eventListener)
    }

    @Suppress("UNCHECKED_CAST")
    fun emit(event: Event) {
        listeners[event.javaClass]?.toList()?.forEach { (it as EventListener<Event>).onEvent(event) }
    }

    /** A lifecycle notification of an ad (ToAdCallback). */
    fun onAdEvent(adLifecycleState: String) {
        BitLog.d("Ad event: $adLifecycleState")
    }

    /** After the source unloaded: listeners registered for that source stay; nothing is pending here. */
    fun checkUnloaded() {
        BitLog.d("Source unloaded; ${listeners.values.sumOf { it.size }} Yospace listeners registered")
    }
}
