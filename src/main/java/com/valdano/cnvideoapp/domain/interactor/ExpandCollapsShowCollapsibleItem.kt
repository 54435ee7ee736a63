/*
 * Expands or collapses the show collection at a given index by passing both values to
 * ShowsRepository as a Completable.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ExpandCollapsShowCollapsibleItem(override val di: DI) :
    UseCase<Unit, ExpandCollapsShowCollapsibleItem.Params>(di), DIAware {

    private val showsRepository by instance<ShowsRepository>()

    override fun buildUseCaseCompletable(params: Params): Completable {
        return showsRepository.expandCollapseCollection(params.index, params.expand)
    }

    /**
     * Index selects the collection; expand set to true expands it, and false collapses it.
     */
    data class Params(val index: Int, val expand: Boolean)
}
