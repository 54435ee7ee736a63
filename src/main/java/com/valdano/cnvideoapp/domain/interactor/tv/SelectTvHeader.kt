/*
 * Marks a TV show header as selected by passing the header id to the show-header repository, which
 * is resolved from the Kodein container, and returns the result as a Single carrying no value.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.TvShowHeaderRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SelectTvHeader(override val di: DI) : UseCase<Unit, SelectTvHeader.HeaderParams>(di), DIAware {

    private val tvShowHeaderRepository: TvShowHeaderRepository by instance()

    override fun buildUseCaseSingle(params: HeaderParams): Single<Unit> =
            tvShowHeaderRepository.selectShowHead(params.headerId)

    /**
     * The id is nullable and passed on unchanged, so any handling of null is left to the
     * repository.
     */
    data class HeaderParams(val headerId: String?)
}
