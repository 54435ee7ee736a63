package com.bitmovin.player.core.state2

/**
 * A volume level (0..100) and whether it is muted. Read as volume/muted by the store and as
 * level/isMuted by the player and the cast sync.
 */
data class VolumeState(
    val volume: Int,
    val muted: Boolean,
) {
    val level: Int get() = volume

    val isMuted: Boolean get() = muted
}
