/*
 * Fetches an interstitial from the injected InterstitialStore as a Result; exceptions become
 * failures, and cancellation is rethrown.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.analytics.Content2
import app.playback.api.InterstitialStore

import java.util.concurrent.CancellationException

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class InterstitialInteractor(
    override val di: DI
) : DIAware {

    /**
     * Resolved from di on first read, which happens inside the try, so a missing binding also ends
     * as a failure.
     */
    private val interstitialRepository: InterstitialStore by instance()

    suspend fun execute(): Result<Content2> = try {
        Result.success(interstitialRepository.getInterstitial())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (exception: Exception) {
        Result.failure(exception)
    }
}
