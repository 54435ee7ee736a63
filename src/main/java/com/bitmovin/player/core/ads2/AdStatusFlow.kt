/*
 * Bridges an AdItemState's status changes into a coroutine producer channel, removing its listener
 * when the channel closes.
 */
package com.bitmovin.player.core.ads2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Forwards the status changes of [AdItemState] to any attached Flow
 */
internal class AdStatusFlow(
    private val adItemState: AdItemState,
) {

    /**
     * Sends the current status first, then every later change. It suspends until the producer
     * closes, and only then removes the listener.
     */
    suspend fun collectInto(producerScope: ProducerScope<AdItemState2>) {
        producerScope.trySendBlocking(adItemState.state)

        val adBreakStatusListener = object : AdBreakStatusListener {
            override fun onStatusChanged(adItemState: AdItemState, status: AdItemState2) {
                producerScope.trySendBlocking(status)
            }
        }

        adItemState.addStatusListener(adBreakStatusListener)

        producerScope.awaitClose {
            adItemState.removeStatusListener(adBreakStatusListener)
        }
    }
}
