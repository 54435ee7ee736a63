/*
 * Gets the Freewheel settings out of the full app Config by fetching the config through
 * ConfigRepository and mapping it to its freewheelConfig field.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetFreewheelConfig(override val di: DI) : UseCase<Config.Freewheelconfig, Unit>(di), DIAware {

    private val configRepository: ConfigRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<Config.Freewheelconfig> {
        // Each build goes through getConfig, so any error from that call reaches the caller
        // unchanged.
        return configRepository.getConfig()
                .map { it.freewheelConfig }
    }
}
