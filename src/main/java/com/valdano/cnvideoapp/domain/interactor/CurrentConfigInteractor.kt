/*
 * Wraps the injected config store in a suspending lookup that returns a Result, plus a
 * non-suspending accessor for whatever config the store currently holds.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.ConfigStore as ConfigRepository
import app.model.AppConfig
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class CurrentConfigInteractor(override val di: DI): DIAware {
    private val configRepository by instance<ConfigRepository>()

    suspend fun execute(): Result<AppConfig> {
        return try {
            Result.success(configRepository.getConfig())
        } catch (ce: CancellationException) {
            // Rethrown rather than wrapped, so cancelling the caller's coroutine still cancels it.
            throw ce
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

    /** Returns the repository's current config without suspending */
    fun getCurrentConfig(): AppConfig? = configRepository.currentConfig
}
