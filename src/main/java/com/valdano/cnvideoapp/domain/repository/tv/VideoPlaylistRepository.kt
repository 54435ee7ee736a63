/*
 * Contract for the TV playlist. It loads TvPlaylistVideos by url and series title, reads the
 * current playlist and PlayingVideo, and moves on by next, by media id or by row and column. It
 * also rebuilds the playlist after a sign-in change.
 */
package com.valdano.cnvideoapp.domain.repository.tv

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import io.reactivex.Completable
import io.reactivex.Single

interface VideoPlaylistRepository {

    companion object {
        /**
         * Constant in the companion object, so callers can use it without an instance.
         */
        const val NFY_TITLE = "LATEST EPISODES"
    }

    /**
     * likedChanged defaults to false, so callers may leave it out.
     */
    fun get(url: String?, seriesTitleId: String?, likedChanged: Boolean = false): Single<TvPlaylistVideos>

    fun getCurrent(): Single<TvPlaylistVideos>

    fun getCurrentPlaylist(): Single<String>

    fun getCurrentVideo(authChanged: Boolean): Single<PlayingVideo>

    fun getNextVideo(): Single<PlayingVideo>

    fun getPlayingVideoHeaderIndex(listHeader: List<TvHeader>): Single<Int>

    fun injectAndPlayVideo(video: Video): Completable

    fun next(): Completable

    /**
     * One of two play overloads. This one takes a nullable media id and yields the playlist, while
     * the other takes a row and column and completes without a value.
     */
    fun play(mediaId: String?): Single<TvPlaylistVideos>

    fun play(rowIndex: Int, columnIndex: Int): Completable

    fun watched(mediaId: String): Completable

    fun clearAll()

    fun clearNfy()

    /**
     * Takes the current video progress as a Long and answers with the resulting playlist.
     */
    fun authChanged(currentVideoProgress: Long): Single<TvPlaylistVideos>
}
