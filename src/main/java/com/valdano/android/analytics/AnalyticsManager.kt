package com.valdano.android.analytics

import com.valdano.android.videoplayer.PlayerError

/**
 * Player SDK (com.valdano.android, not in the tree): the base of the playback analytics managers
 * (HeartBeatManager, ConvivaAnalyticsManager, ComScoreAnalyticsManager) that a player manager tells
 * about its playback. Written from its callers: each callback does nothing until a manager
 * overrides the ones it reports.
 */
abstract class AnalyticsManager {
    open fun onContentPlay(playbackStats: PlaybackStats) {}

    open fun onContentPause(playbackStats: PlaybackStats) {}

    open fun onContentResume(playbackStats: PlaybackStats) {}

    open fun onContentComplete(playbackStats: PlaybackStats?) {}

    open fun onContentSeek(playbackStats: PlaybackStats, fromMillis: Long, toMillis: Long) {}

    open fun onContentProgress(playbackStats: PlaybackStats) {}

    open fun onBufferStart(playbackStats: PlaybackStats) {}

    open fun onBufferComplete(playbackStats: PlaybackStats) {}

    open fun onError(playbackStats: PlaybackStats, error: PlayerError) {}
}
