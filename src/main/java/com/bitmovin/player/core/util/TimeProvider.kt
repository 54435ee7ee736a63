package com.bitmovin.player.core.util

/** A clock: [currentTime] in milliseconds. */
internal interface TimeProvider {
    val currentTime: Long
}
