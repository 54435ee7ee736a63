package com.bitmovin.player.core.ads2

internal object AdStatusUtils {
    /**
     * Returns true if the status is [AdItemState2.ERROR] or [AdItemState2.DESTROYED].
     */
    fun isTerminal(state: AdItemState2): Boolean {
        // Any other state returns false, NOT_LOADED included.
        return state == AdItemState2.ERROR || state == AdItemState2.DESTROYED
    }
}
