/*
 * Pairs an action typed to one Event subtype with removeAfterExecution, false by default.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event

internal data class Subscription<T : Event>(
    val action: (T) -> Unit,
    val removeAfterExecution: Boolean = false,
)
