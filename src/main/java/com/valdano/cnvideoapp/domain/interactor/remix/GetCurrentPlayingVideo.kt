/*
 * A use case with no input that emits the repository's current video, unchanged, as a Single.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetCurrentPlayingVideo(override val di: DI) : UseCase<Video, Unit>(di), DIAware {

    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    override fun buildUseCaseSingle(p: Unit): Single<Video> {
        // Nothing is mapped or cached here, so values and errors come straight from the
        // repository.
        return remixNfyPlaylistRepository.getCurrentVideo()
    }
}
