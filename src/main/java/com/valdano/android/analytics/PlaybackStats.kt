package com.valdano.android.analytics

/**
 * Player SDK (com.valdano.android, not in the tree): what a player manager knows of the playback at
 * one moment, handed to its analytics managers. Written from its callers (HeartBeatManager and the
 * SDK's analytics managers read these values).
 */
class PlaybackStats(
    val currentPositionMillis: Long,
    val contentDurationMillis: Long,
    val currentBitrate: Long,
    val currentFps: Float,
    val prepareTimeMillis: Long
) {
    val currentPositionSeconds: Double get() = currentPositionMillis / 1000.0
    val contentDurationSeconds: Double get() = contentDurationMillis / 1000.0
}
