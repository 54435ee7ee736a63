/*
 * Starts playback at a row and column position in the repository's playlist and then emits the
 * updated current playlist, so callers get the state after the change.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository

import io.reactivex.Single

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PlayNfyPlaylistVideo(override val di: DI) :
    UseCase<TvPlaylistVideos, PlayNfyPlaylistVideo.PlayInPlaylistParams>(di), DIAware {

    /**
     * Both indices are passed unchanged to play as its named arguments.
     */
    data class PlayInPlaylistParams(
        val rowIndex: Int,
        val columnIndex: Int
    )

    private val videoPlaylistRepository: VideoPlaylistRepository by instance()

    override fun buildUseCaseSingle(params: PlayInPlaylistParams): Single<TvPlaylistVideos> {
        return videoPlaylistRepository.play(
            rowIndex = params.rowIndex,
            columnIndex = params.columnIndex
        )
            .andThen(videoPlaylistRepository.getCurrent())
    }
}
