package com.bitmovin.player.core.live

import com.bitmovin.player.casting.PlayerState

object PlayerStateDiff {
    /**
     * Determines if there are any relevant differences between two player states.
     *
     * @return `true` if any relevant difference is detected between the states; otherwise, `false`.
     */
    fun statesDiffer(a: PlayerState, b: PlayerState?): Boolean {
        return differsByTimeOrDuration(a, b)
    }

    private fun differsByTimeOrDuration(a: PlayerState, b: PlayerState?): Boolean {
        // A null b makes the left side differ, so the duration check only ever runs against a
        // non-null b.
        return b?.currentTime != a.currentTime || b.duration != a.duration
    }
}
