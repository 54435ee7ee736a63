/*
 * Calls markInterstitial on the injected interstitial store and reports the outcome as a Result,
 * turning any thrown exception into a failure value.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.InterstitialStore as TvInterstitialRepository
import app.analytics.Content2.ContentType2 as ContentType
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.concurrent.CancellationException

class MarkInterstitialInteractor(override val di: DI) : DIAware {

	private val interstitialRepository by instance<TvInterstitialRepository>()

	suspend fun execute(contentType: ContentType, networkAffiliate: String, airDate: String): Result<Unit> {
		return try {
			interstitialRepository.markInterstitial(contentType, networkAffiliate, airDate)
			Result.success(Unit)
		} catch (e: CancellationException) {
			// Cancellation is rethrown, not wrapped, so the calling coroutine still stops.
			throw e
		} catch (e: Exception) {
			Result.failure(e)
		}
	}

}
