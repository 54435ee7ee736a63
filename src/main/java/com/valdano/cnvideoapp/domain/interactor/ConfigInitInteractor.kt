/*
 * Loads the remote config and then the server time delta, turning any failure into a failed
 * Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.ConfigStore
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The coroutine form of [ConfigInitialize]: loads the remote config, then the server time delta.
 */
class ConfigInitInteractor(override val di: DI) : DIAware {

    private val configRepository: ConfigStore by instance()

    suspend fun execute(): Result<Unit> {
        return try {
            configRepository.initialize()
            // Runs only after initialize has returned; if initialize threw, the delta is never
            // set.
            configRepository.setServerTimeDelta()
            Result.success(Unit)
        } catch (cause: CancellationException) {
            // Rethrown so that cancellation is not reported as a failed Result.
            throw cause
        } catch (cause: Exception) {
            Result.failure(cause)
        }
    }
}
