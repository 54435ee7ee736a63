/*
 * Use case that hands a video to the playlist repository to be injected and played, reporting only
 * completion or failure rather than a result.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class InjectAndPlayVideo(override val di: DI) : UseCase<Unit, Video>(di), DIAware {

    /**
     * Resolved lazily from di when first read.
     */
    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    override fun buildUseCaseCompletable(params: Video): Completable {
        return remixNfyPlaylistRepository.injectAndPlayVideo(params)
    }
}
