/*
 * Runs a web-content lookup through the loader resolved lazily from the Kodein container and turns
 * the outcome into a Result, so callers never see a thrown error.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.WebContentLoader as WebContentRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.model.AppConfig

class FetchWebContentInteractor(override val di: DI) : DIAware {
    private val webContentRepository: WebContentRepository by instance()

    suspend fun execute(type: (AppConfig) -> String): Result<String> =
        try {
            Result.success(webContentRepository.getWebContent(type))
        } catch (ex: Exception) {
            // Cancellation is rethrown, not wrapped, so a cancelled coroutine stops instead of
            // carrying on with a failure value.
            if (ex is CancellationException) throw ex
            Result.failure(ex)
        }
}
