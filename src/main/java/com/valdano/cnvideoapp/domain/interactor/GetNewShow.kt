/*
 * Use case that emits the newest show and turns a null show from the repository into an error.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetNewShow(override val di: DI) : UseCase<Show, Unit>(di), DIAware {

    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseSingle(params: Unit) =
        showsRepository.getNewShow().map(::mapIt)

    /**
     * Throwing inside the map makes the Single fail, so subscribers get an error rather than a
     * null Show.
     */
    private fun mapIt(s: Show?): Show =
        if (null == s) throw Exception("") else s

}
