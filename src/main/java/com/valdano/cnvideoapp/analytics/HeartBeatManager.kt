package com.valdano.cnvideoapp.analytics

import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaHeartbeat.MediaHeartbeatDelegate
import com.adobe.primetime.va.simple.MediaHeartbeatConfig
import com.adobe.primetime.va.simple.MediaObject
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.android.analytics.PlaybackStats
import com.valdano.android.videoplayer.PlayerError

/**
 * Abstracted manager for handling sending data to the adobe video heartbeat engine.
 */
class HeartBeatManager(val config: MediaHeartbeatConfig): AnalyticsManager(), MediaHeartbeatDelegate {

  private var heartbeat: MediaHeartbeat? = null
  private var currentPlaybackStats: PlaybackStats? = null
  private var isSeeking = false

  /**
   * Get the current playback time from our playbackStats if we have one.
   */
  override fun getCurrentPlaybackTime(): Double {
    // Reports 0.0 until the first progress callback stores playback stats.
    return currentPlaybackStats?.currentPositionSeconds ?: 0.0
  }

  /**
   * Starts our heartbeat session. In the case there is an
   * already active session, we will just end that one and
   * start up a new one.
   */
fun start(contextData: Map<String, String>, mediaInfo: MediaObject) {
    // Any session still open is ended before the instance is replaced. Otherwise the old session
    // would never be closed.
    heartbeat?.trackSessionEnd()
    heartbeat = MediaHeartbeat(this, config)
    heartbeat?.trackSessionStart(mediaInfo, contextData)
  }

  /**
   * Marks a completion! This is to be used when the video reaches a natural end.
   */
  fun complete() {
    // trackComplete must come before destroy(), which nulls heartbeat. In the reverse order the
    // completion would be silently skipped.
    heartbeat?.trackComplete()
    destroy()
  }

  /**
   * Ends the active session and clears the heartbeat.
   */
  fun destroy() {
    heartbeat?.trackSessionEnd()
    heartbeat = null
  }

  /**
   * Provide a heartbeat QoSObject using our current playback stats.
   */
  override fun getQoSObject(): MediaObject {
    // Bitrate and fps are zero until the first progress callback arrives. Dropped frames and
    // startup time are always sent as zero.
    val bitrate = currentPlaybackStats?.currentBitrate ?: 0L
    val droppedFrames = 0.0
    val fps = currentPlaybackStats?.currentFps?.toDouble() ?: 0.0
    val startupTime = 0L
    return MediaHeartbeat.createQoSObject(bitrate, droppedFrames, fps, startupTime)
  }

  override fun onContentPlay(playbackStats: PlaybackStats) {
    // Play and buffer events clear the seek flag, so a later progress callback does not send a
    // stray SeekComplete.
    isSeeking = false
    heartbeat?.trackPlay()
  }

  override fun onContentPause(playbackStats: PlaybackStats) {
    heartbeat?.trackPause()
  }

  override fun onContentResume(playbackStats: PlaybackStats) {
    heartbeat?.trackPlay()
  }

  override fun onContentComplete(playbackStats: PlaybackStats?) {
  }

  override fun onContentSeek(playbackStats: PlaybackStats, fromMillis: Long, toMillis: Long) {
    heartbeat?.trackEvent(MediaHeartbeat.Event.SeekStart, null, null)
    // The flag lets the next progress callback close the seek, since a seek made while paused gets
    // no other completion signal.
    isSeeking = true
  }

  override fun onBufferStart(playbackStats: PlaybackStats) {
    isSeeking = false
    heartbeat?.trackEvent(MediaHeartbeat.Event.BufferStart, null, null)
  }

  override fun onBufferComplete(playbackStats: PlaybackStats) {
    isSeeking = false
    heartbeat?.trackEvent(MediaHeartbeat.Event.BufferComplete, null, null)
  }

  override fun onContentProgress(playbackStats: PlaybackStats) {
    // Stats are stored before the seek check, so playback time and QoS reflect the post-seek
    // position.
    currentPlaybackStats = playbackStats
    if (isSeeking) {
      // when seeking in a paused state, have to send the "SeekComplete" when we receive the first progress while seeking is true
      heartbeat?.trackEvent(MediaHeartbeat.Event.SeekComplete, null, null)
      isSeeking = false
    }
  }

  override fun onError(playbackStats: PlaybackStats, error: PlayerError) {
    heartbeat?.trackError(error.message)
  }

}
