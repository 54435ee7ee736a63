/*
 * Use case that fetches live metadata entries, handing its nullable String parameter unchanged to
 * the shows repository.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.LiveMetaData
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetLiveMetaData(override val di: DI) : UseCase<List<LiveMetaData>, String?>(di), DIAware {
    private val showsRepository by instance<ShowsRepository>()

    /**
     * A null parameter goes to the repository as null, not as an empty value.
     */
    override fun buildUseCaseSingle(params: String?) = showsRepository.getLiveMetaData(params)
}
