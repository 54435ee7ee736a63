/*
 * Implements PlayerEventEmitter by passing every emitted event straight to the inherited
 * dispatchEvent, with the handler given to EventDispatcher.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

internal open class DefaultEventEmitter(mainHandler: Handler) : EventDispatcher(mainHandler), PlayerEventEmitter {

    override fun emit(event: Event) {
        dispatchEvent(event)
    }
}
