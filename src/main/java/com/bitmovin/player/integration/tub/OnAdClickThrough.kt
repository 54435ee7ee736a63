package com.bitmovin.player.integration.tub

/**
 * On ad click through
 */
class OnAdClickThrough(private val tub: Tub) : () -> Unit {
    override fun invoke() {
        // Same action as OnAdBreakClickThrough; both route to the linear click-through.
        tub.onLinearClickThrough()
    }
}
