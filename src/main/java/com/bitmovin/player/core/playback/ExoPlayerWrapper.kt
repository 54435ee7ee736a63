package com.bitmovin.player.core.playback

/**
 * The player's ExoPlayer: the blocking calls of [ExoPlayerWrapperApi] plus the live-offset and
 * renderer calls that suspend while they run on the playback thread. ExoPlayerWrapper2 implements it.
 */
internal interface ExoPlayerWrapper : ExoPlayerWrapperApi {
    suspend fun setVideoRenderersEnabled(enabled: Boolean)

    suspend fun getSafeLiveOffsetUs(): Long

    suspend fun getIdealTargetLiveOffsetUs(): Long

    suspend fun setTargetLiveOffsetOverride(offsetUs: Long)
}
