/*
 * Moves to the next playlist video by asking the playlist repository for it, the same repository
 * type used to get the current video; callers pass Unit.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvGetNextVideo(override val di: DI) : UseCase<PlayingVideo, Unit>(di), DIAware {

    private val videoPlaylistRepository: VideoPlaylistRepository by instance()

    override fun buildUseCaseSingle(p: Unit): Single<PlayingVideo> =
            videoPlaylistRepository.getNextVideo()
}
