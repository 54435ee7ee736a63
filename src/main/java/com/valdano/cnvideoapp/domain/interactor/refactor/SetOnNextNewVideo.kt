/*
 * Hands a newly chosen next video and an optional playlist URL to the repository, emitting the
 * list of video-list models it returns.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetOnNextNewVideo(override val di: DI) : UseCase<List<ShowVideoListModel>, SetOnNextNewVideo.Params>(di),
    DIAware {

    private val showsRepository: ShowsRepository by instance()
    override fun buildUseCaseSingle(params: Params): Single<List<ShowVideoListModel>>
            = showsRepository.setOnNextNewVideo(params.video, params.playlistUrl)

    /**
     * video is required; playlistUrl may be null and is forwarded to the repository without checks
     * or defaults.
     */
    data class Params(
        val video: Video,
        val playlistUrl: String?
    )
}
