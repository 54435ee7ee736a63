/*
 * Advances the shared playlist repository to its next video and then emits the repository's
 * current playlist state.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository

import io.reactivex.Single

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class NextPlaylistVideo(override val di: DI) : UseCase<TvPlaylistVideos, Unit>(di), DIAware {
    private val playlistRepository: VideoPlaylistRepository by instance()

    override fun buildUseCaseSingle(p: Unit): Single<TvPlaylistVideos> {
        // andThen subscribes to getCurrent only after next completes, so the emitted playlist
        // reflects the new position; an error from next ends the chain without reading it.
        return playlistRepository.next()
            .andThen(playlistRepository.getCurrent())
    }
}
