package com.bitmovin.player.api.offline.options

/** A video track option. */
interface VideoOfflineOptionEntry : OfflineOptionEntry {
    val width: Int
    val height: Int
    val frameRate: Float
}
