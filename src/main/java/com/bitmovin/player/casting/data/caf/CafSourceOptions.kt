package com.bitmovin.player.casting.data.caf

/** Whether the cast receiver sends credentials with its segment and manifest requests. */
data class CafSourceOptions(
    val withCredentials: Boolean,
    val manifestWithCredentials: Boolean,
)
