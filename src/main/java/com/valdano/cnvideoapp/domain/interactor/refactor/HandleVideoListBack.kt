/*
 * Exposes the repository's back-navigation step for the video list as a parameterless use case.
 * Its Single emits a list of video-list models paired with a Boolean.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class HandleVideoListBack(override val di: DI) : UseCase<Pair<List<ShowVideoListModel>, Boolean>, Unit>(di),
    DIAware {

    /**
     * Kodein resolves this from di when it is first read.
     */
    private val showsRepository: ShowsRepository by instance()
    override fun buildUseCaseSingle(params: Unit): Single<Pair<List<ShowVideoListModel>, Boolean>> =
        showsRepository.handleVideoListBack()

}
