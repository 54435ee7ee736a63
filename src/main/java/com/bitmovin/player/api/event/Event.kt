package com.bitmovin.player.api.event

/** Base of every event the player, its sources and the offline manager emit. */
abstract class Event {
    /** When the event was dispatched (until then: created), in milliseconds since the epoch. */
    open var timestamp: Long = System.currentTimeMillis()
}
