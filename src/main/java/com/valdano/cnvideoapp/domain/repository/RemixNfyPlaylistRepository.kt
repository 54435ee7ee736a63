/*
 * Contract for a playlist of RemixPlaylistVideos. It loads a playlist by url and series title,
 * reads the current playlist and video, and moves through it by next, by index or with an injected
 * video.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.RemixPlaylistVideos
import com.valdano.cnvideoapp.domain.entities.Video
import io.reactivex.Completable
import io.reactivex.Single

interface RemixNfyPlaylistRepository {

    fun get(url: String?, seriesTitleId: String?): Single<RemixPlaylistVideos>

    fun getCurrent(): Single<RemixPlaylistVideos>

    fun getCurrentPlaylist(): Single<String>

    fun getCurrentVideo(): Single<Video>

    fun injectAndPlayVideo(video: Video): Completable

    fun next(): Completable

    fun play(index: Int): Completable

    fun watched(mediaId: String): Completable

    fun clearAll()

    fun clearNfy()

    /**
     * Synchronous check that takes all liked show ids as one String.
     */
    fun hasLikedShowsChanged(likedShowIds: String): Boolean
}
