/*
 * Parameterless use case that emits the featured binge show. It takes the Single from
 * ShowsRepository and casts it to Single<Show> to match the declared result type.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetFeaturedBingeShow(override val di: DI) : UseCase<Show, Unit>(di), DIAware {

    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<Show> = showsRepository.getFeaturedBingeShow() as Single<Show>

}
