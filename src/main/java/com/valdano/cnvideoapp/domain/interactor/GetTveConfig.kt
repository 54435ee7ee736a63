/*
 * Fetches the whole config from the repository and maps it down to its tveConfig part, so callers
 * get only that section; it takes no parameters (Unit).
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetTveConfig(override val di: DI) : UseCase<Config.TveConfig, Unit>(di), DIAware {

    private val configRepository by instance<ConfigRepository>()

    override fun buildUseCaseSingle(params: Unit): Single<Config.TveConfig> {
        return configRepository.getConfig().map {
            it.tveConfig
        }

    }
}
