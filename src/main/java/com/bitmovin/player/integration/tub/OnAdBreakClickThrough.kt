package com.bitmovin.player.integration.tub

/**
 * On ad break click through
 */
class OnAdBreakClickThrough(private val tub: Tub) : () -> Unit {
    override fun invoke() {
        // Break-level clicks are handled as a linear click-through too.
        tub.onLinearClickThrough()
    }
}
