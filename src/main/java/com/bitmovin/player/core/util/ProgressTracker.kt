package com.bitmovin.player.core.util

/** The wall clock as a [TimeProvider] (what OfflineDownloadHelper measures its preparation wait with). */
internal class ProgressTracker : TimeProvider {
    override val currentTime: Long
        get() = System.currentTimeMillis()
}
