/*
 * Records a chosen show through the repository. It builds a Completable rather than a Single, so
 * callers get only completion or an error and no value.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetCurrentShow(override val di: DI) : UseCase<Unit, Show>(di),
    DIAware {

    private val showsRepository: ShowsRepository by instance()
    override fun buildUseCaseCompletable(params: Show): Completable = showsRepository.setCurrentShow(params)

}
