package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.internal.InternalEventEmitter

/**
 * A source's event emitter: listeners register on it as on the player's, and what a source emits
 * is handed on to the player's emitter (set by setPlayerEventEmitter) while the source is active.
 * SourceEventEmitter3 names the same role.
 */
internal interface SourceEventEmitter : InternalEventEmitter {
    fun emit(event: SourceEvent)

    fun setPlayerEventEmitter(playerEventEmitter: PlayerEventEmitter)
}

internal typealias SourceEventEmitter3 = SourceEventEmitter
