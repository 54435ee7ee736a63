/*
 * Dispatches each source event to its own listeners and, while the set source is active, also
 * re-emits it through the player event emitter.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.control.SourceItem

internal class SourceEventEmitter2(mainHandler: Handler) : EventDispatcher(mainHandler), SourceEventEmitter {
    private lateinit var playerEventEmitter: PlayerEventEmitter
    private var source: SourceItem? = null

    override fun setPlayerEventEmitter(playerEventEmitter: PlayerEventEmitter) {
        this.playerEventEmitter = playerEventEmitter
    }

    fun setSource(source: SourceItem) {
        this.source = source
    }

    /**
     * Dispatches [event] and forwards it to the player event emitter while the source is active.
     */
    override fun emit(event: SourceEvent) {
        dispatchEvent(event)
        // A null or inactive source skips forwarding; an active source before
        // setPlayerEventEmitter throws on the lateinit field.
        if (source?.isActive == true) {
            playerEventEmitter.emit(event)
        }
    }
}
