/*
 * Use case that returns, as one value, the show name and category currently selected, taken
 * straight from the header repository with no further processing.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixShowHeaderRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetSelectedRemixHeader(override val di: DI) : UseCase<Pair<String, Show.ShowCategory>, Unit>(di), DIAware {

    /**
     * Kodein resolves this repository from di on first access, not at construction.
     */
    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<Pair<String, Show.ShowCategory>> {
        return remixShowHeaderRepository.getSelectedShowNameAndCategory()
    }
}
