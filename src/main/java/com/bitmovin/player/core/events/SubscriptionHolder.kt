package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event

/**
 * Holds internal and external subscriptions for a specific event class.
 */
internal data class SubscriptionHolder(
    val internal: List<Subscription<out Event>>,
    val external: List<Subscription<out Event>>,
)
