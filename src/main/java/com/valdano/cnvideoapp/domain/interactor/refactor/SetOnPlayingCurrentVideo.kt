/*
 * Tells the repository that the current video is playing and emits the list of video-list models
 * it returns. It needs no input, so callers pass Unit.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetOnPlayingCurrentVideo(override val di: DI) : UseCase<List<ShowVideoListModel>, Unit>(di),
    DIAware {

    /**
     * Kodein resolves this from di on first access.
     */
    private val showsRepository: ShowsRepository by instance()
    override fun buildUseCaseSingle(params: Unit): Single<List<ShowVideoListModel>>
            = showsRepository.setOnPlayingCurrentVideo()

}
