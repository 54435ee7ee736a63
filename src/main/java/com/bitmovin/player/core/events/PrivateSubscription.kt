/*
 * Pairs a TimestampedEvent callback with its removeAfterExecution flag, off by default.
 */
package com.bitmovin.player.core.events

internal data class PrivateSubscription(
    val action: (TimestampedEvent) -> Unit,
    val removeAfterExecution: Boolean = false,
)
