/*
 * Use case that forwards a Long to the repository's authChanged call and returns the resulting
 * Single of TvPlaylistVideos unchanged.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetPlaylistAuthChanged(override val di: DI) : UseCase<TvPlaylistVideos, Long>(di), DIAware {

    private val videoPlaylistRepository by instance<VideoPlaylistRepository>()

    /**
     * p is passed through as given and is not checked here, so any rules on its value belong to
     * the repository.
     */
    override fun buildUseCaseSingle(p: Long): Single<TvPlaylistVideos> {
        return videoPlaylistRepository.authChanged(p)
    }

}
