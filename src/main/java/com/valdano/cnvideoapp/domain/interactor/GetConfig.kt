/*
 * Provides the app Config in two ways: as a Single from ConfigRepository.getConfig for the Rx
 * use-case path, and through currentConfig, a synchronous read that may be null.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetConfig(override val di: DI) : UseCase<Config, Unit>(di), DIAware {

    private val configRepository: ConfigRepository by instance()

    /** The coroutine form, as the phone start calls it. */
    suspend fun execute() = CurrentConfigInteractor(di).execute()

    override fun buildUseCaseSingle(params: Unit): Single<Config> {
        return configRepository.getConfig()
    }

    /**
     * The repository is queried again on every access, since nothing is cached here, and a null
     * result passes straight through.
     */
    val currentConfig: Config? get() = configRepository.getCurrentConfig()

}
