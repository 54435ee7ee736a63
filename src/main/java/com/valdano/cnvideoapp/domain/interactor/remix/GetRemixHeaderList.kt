/*
 * Returns the show header feed from the repository. A true parameter clears the stored feed before
 * the fetch.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.RemixHeader
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixShowHeaderRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetRemixHeaderList(override val di: DI) : UseCase<List<RemixHeader>, Boolean>(di), DIAware {

    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance()

    override fun buildUseCaseSingle(force: Boolean): Single<List<RemixHeader>> {
        // The clear runs when the Single is built, not when it is subscribed to.
        if (force) {
            remixShowHeaderRepository.clearShowHeaderFeed()
        }

        return remixShowHeaderRepository.getShowHeaderFeed()
    }
}
