/*
 * Use case that sets the repository's playlist to play at the given Int, then returns the playlist
 * state that follows.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.RemixPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PlayNfYPlaylistVideo(override val di: DI) : UseCase<RemixPlaylistVideos, Int>(di), DIAware {

    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    override fun buildUseCaseSingle(params: Int): Single<RemixPlaylistVideos> {
        // As when advancing, getCurrent's Single is subscribed only once play completes, so a
        // failure in play is passed on and no state is returned.
        return remixNfyPlaylistRepository.play(params).andThen(remixNfyPlaylistRepository.getCurrent())
    }
}
