package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.core.internal.InternalEventEmitter

/**
 * The player's event emitter. The same role is named PlayerEventEmitter, EventEmitter and
 * GenericEventEmitter in places; those names point here.
 */
internal interface EventEmitter3 : InternalEventEmitter {
    fun emit(event: Event)
}

internal typealias PlayerEventEmitter = EventEmitter3

internal typealias EventEmitter = EventEmitter3

internal typealias GenericEventEmitter = EventEmitter3
