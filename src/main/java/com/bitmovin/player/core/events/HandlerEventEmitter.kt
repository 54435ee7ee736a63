/*
 * Implements GenericEventEmitter by passing every emitted event straight to the inherited
 * dispatchEvent, like DefaultEventEmitter.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

internal class HandlerEventEmitter(mainHandler: Handler) : EventDispatcher(mainHandler), GenericEventEmitter {

    override fun emit(event: Event) {
        dispatchEvent(event)
    }
}
