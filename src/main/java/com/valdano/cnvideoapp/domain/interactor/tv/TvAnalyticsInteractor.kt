/*
 * Sends tracking events through the injected analytics manager: execute awaits the send and
 * returns a Result, while sent launches execute on a private scope and returns at once.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.analytics.TrackingEvent2 as TrackingEvent
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.concurrent.CancellationException

class TvAnalyticsInteractor(override val di: DI) : DIAware {

	private val analyticsManager : TvAnalyticsManager by instance()

	suspend fun execute(event: TrackingEvent) : Result<Unit>{
		return try {
			analyticsManager.sent(event)
			Result.success(Unit)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			Result.failure(e)
		}
	}

	// Fire-and-forget: the event is sent in the background and abandoned after 10 seconds
	fun sent(event: TrackingEvent){
		scope.launch {
			// A timeout throws TimeoutCancellationException, which execute rethrows; as a
			// cancellation it ends only this launch, leaving the scope's Job usable.
			withTimeout(10000L){
				execute(event)
			}
		}
	}

	private val scope = CoroutineScope(Job())
}
