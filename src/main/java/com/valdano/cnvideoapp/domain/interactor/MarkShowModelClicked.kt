/*
 * Records a click on a show stunt model by passing its url and origin straight to the shows
 * repository and returning that repository's Completable.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkShowModelClicked(override val di: DI) :
    UseCase<Unit, MarkShowModelClicked.PARAMS>(di), DIAware {

    data class PARAMS(
        val url: String,
        val origin: String
    )

    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseCompletable(params: PARAMS): Completable =
        showsRepository.markShowStuntModelClicked(params.url, params.origin)
}
