/*
 * Returns the current show from the injected ShowsRepository as a Result, turning ordinary
 * exceptions into failures while letting cancellation propagate.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.show.api.ShowService as ShowsRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.concurrent.CancellationException

class GetCurrentShowInteractor(override val di: DI) : DIAware {
	private val showsRepository: ShowsRepository by instance()

	suspend fun execute() = try {
		Result.success(showsRepository.getCurrentShow())
	} catch (ce: CancellationException) {
		throw ce
	} catch(e: Exception) {
		Result.failure(e)
	}
}
