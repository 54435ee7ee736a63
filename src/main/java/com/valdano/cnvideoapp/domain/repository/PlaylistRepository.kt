/*
 * Declares playlist operations as RxJava sources: every member except marking a video watched
 * yields the resulting video list as a Single, which completes without a value.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.Video

import io.reactivex.Completable
import io.reactivex.Single

interface PlaylistRepository {
    fun replaceOffScreen(): Single<List<Video>>
    fun next(): Single<List<Video>>
    fun select(id: String): Single<List<Video>>
    fun inject(video: Video): Single<List<Video>>
    fun get(refresh: Boolean = false): Single<List<Video>>
    val currentVideo: Single<List<Video>>
    fun markVideoAsWatched(id: String): Completable
}
