/*
 * Use case that moves the repository's playlist forward, then returns the playlist state as it
 * stands after the move.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.RemixPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class NextNfYPlaylistVideo(override val di: DI) : UseCase<RemixPlaylistVideos, Unit>(di), DIAware {

    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<RemixPlaylistVideos> {
        // andThen subscribes to getCurrent's Single only after next completes, so the read sees
        // the advanced state; if next fails, the error ends the chain and no state is read.
        return remixNfyPlaylistRepository.next().andThen(remixNfyPlaylistRepository.getCurrent())
    }
}
