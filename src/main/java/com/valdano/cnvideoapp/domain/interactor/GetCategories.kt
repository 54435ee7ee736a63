/*
 * Parameterless use case that emits a list of Config.Category. Building it returns the Single from
 * the repository's getCartoonitoAssets call unchanged, and Kodein resolves that repository lazily
 * on first use.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetCategories(override val di: DI) : UseCase<List<Config.Category>, Unit>(di), DIAware {

    private val configRepository: RemoteAssetRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<List<Config.Category>> {
        return configRepository.getCartoonitoAssets()
    }

}
