/*
 * Fetches the video that should play now by delegating to the playlist repository, passing along
 * the caller's flag for whether authentication has changed.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvGetCurrentPlayingVideo(override val di: DI) : UseCase<PlayingVideo, Boolean>(di), DIAware {
    private val videoPlaylistRepository: VideoPlaylistRepository by instance()
    /**
     * The Boolean input is the auth-changed flag itself, with no wrapping params class.
     */
    override fun buildUseCaseSingle(authChanged: Boolean): Single<PlayingVideo> {
        return videoPlaylistRepository.getCurrentVideo(authChanged)
    }
}
