package com.bitmovin.player.api.offline.options

/** An audio track option. */
interface AudioOfflineOptionEntry : OfflineOptionEntry {
    val channelCount: Int
    val sampleRate: Int
}
