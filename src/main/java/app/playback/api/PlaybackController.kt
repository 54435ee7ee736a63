package app.playback.api

import app.analytics.HomeHeader
import app.analytics.PlayingVideo
import app.analytics.TvPlaylistVideos
import app.model.Video

/**
 * Kotlin form of PlaybackController.java (whose Continuation methods Kotlin implementers cannot
 * override as suspend).
 */
interface PlaybackController {

  /**
   * clearAll and clearNfy are the only non-suspending members, so they can be called outside a
   * coroutine.
   */
  fun clearAll()

  suspend fun get(playlistId: String?, videoId: String?, selectedHeader: Boolean): TvPlaylistVideos?

  suspend fun authChanged(now: Long): TvPlaylistVideos

  suspend fun getCurrentPlaylist(): String

  suspend fun getPlayingVideoHeaderIndex(feed: List<HomeHeader>): Int

  suspend fun play(videoId: String?): TvPlaylistVideos?

  /**
   * This index-based overload completes with Unit, whereas play(String) returns TvPlaylistVideos.
   */
  suspend fun play(headerIndex: Int, videoIndex: Int)

  suspend fun getCurrent(): TvPlaylistVideos

  suspend fun next()

  suspend fun injectAndPlayVideo(video: Video)

  suspend fun watched(videoId: String)

  suspend fun getNextVideo(): PlayingVideo?

  suspend fun getCurrentVideo(welcome: Boolean): PlayingVideo?

  fun clearNfy()
}
