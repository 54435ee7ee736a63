/*
 * Use case with no real input that returns TvShowHeaderRepository's Single of the selected show
 * name as a String.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.TvShowHeaderRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetSelectedTvHeader(override val di: DI) : UseCase<String, Unit>(di), DIAware {

    private val tvShowHeaderRepository by instance<TvShowHeaderRepository>()

    /**
     * p is ignored; Unit only fills the parameter slot.
     */
    override fun buildUseCaseSingle(p: Unit): Single<String> {
        return tvShowHeaderRepository.getSelectedShowName()
    }

}
