/*
 * Sealed base for internal events, each stamped with wall-clock milliseconds when created.
 */
package com.bitmovin.player.core.events

sealed class TimestampedEvent {
    var timestamp: Long = System.currentTimeMillis()
}
