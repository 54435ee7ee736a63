package com.bitmovin.player.api.event

/** Base of every event the player, its sources and the offline manager emit. */
abstract class Event {
    /** When the event was created, in milliseconds since the epoch. */
    open val timestamp: Long = System.currentTimeMillis()
}
