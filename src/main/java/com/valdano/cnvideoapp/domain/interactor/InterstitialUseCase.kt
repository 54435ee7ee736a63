/*
 * Loads the current interstitial content item from its store and returns it as a Result, so that a
 * failed load arrives as a value that the caller can inspect.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.ContentItem
import app.show.api.InterstitialStore
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class InterstitialUseCase(override val di: DI): DIAware {
    private val interstitialRepository: InterstitialStore by instance()

    suspend fun execute(): Result<ContentItem> {
        return try {
            Result.success(interstitialRepository.getInterstitial())
        } catch(e: Exception) {
            // Coroutine cancellation must propagate instead of becoming a failed result
            if(e is CancellationException) throw e
            // Any other Exception is returned as a failure that carries it.
            Result.failure(e)
        }
    }
}
