/*
 * Use case that loads the full app configuration and emits just its notification section.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetNotificationsConfig(override val di: DI) : UseCase<Config.NotificationConfig, Unit>(di), DIAware {

    private val configRepository: ConfigRepository by instance()

    /**
     * Each call fetches the full Config and keeps only notificationsConfig, and errors from
     * getConfig pass through.
     */
    override fun buildUseCaseSingle(params: Unit) =
        configRepository.getConfig().map { it.notificationsConfig }
}
