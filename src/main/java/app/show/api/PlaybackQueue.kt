package app.show.api

import app.model.RemixPlaylistVideos
import app.model.Video

/**
 * clearAll, clearNfy and hasLikedShowsChanged run without suspending. Every other member takes a
 * continuation and must be called from a coroutine.
 */
interface PlaybackQueue {
    fun clearAll()

    fun clearNfy()

    suspend fun get(showId: String?, seriesTitleId: String?): RemixPlaylistVideos

    suspend fun getCurrent(): RemixPlaylistVideos

    suspend fun getCurrentPlaylist(): String

    suspend fun getCurrentVideo(): Video

    fun hasLikedShowsChanged(likedShowIds: String): Boolean

    suspend fun injectAndPlayVideo(video: Video)

    suspend fun next()

    suspend fun play(index: Int)
}
