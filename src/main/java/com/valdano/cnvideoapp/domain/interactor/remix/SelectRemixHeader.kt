/*
 * Use case that asks the header repository to select a show header by an optional string,
 * returning the header list it produces.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.RemixHeader
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixShowHeaderRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SelectRemixHeader(override val di: DI) : UseCase<List<RemixHeader>, String?>(di), DIAware {

    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance()

    /**
     * A null argument is passed on unchanged; how it is handled is decided by the repository, not
     * here.
     */
    override fun buildUseCaseSingle(params: String?): Single<List<RemixHeader>> {
        return remixShowHeaderRepository.selectShowHead(params)
    }
}
