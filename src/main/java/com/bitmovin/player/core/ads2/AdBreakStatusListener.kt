package com.bitmovin.player.core.ads2

/** Told each time a scheduled ad item moves to another state. */
internal fun interface AdBreakStatusListener {
    fun onStatusChanged(adItemState: AdItemState, status: AdItemState2)
}
