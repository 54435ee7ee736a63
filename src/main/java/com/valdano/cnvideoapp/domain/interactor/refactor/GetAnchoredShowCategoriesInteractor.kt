/*
 * Fetches the visible show categories for a URL, anchored on one id and optionally focused on
 * another, from the injected ShowsRepository; any non-cancellation error becomes a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.show.api.ShowService as ShowsRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.concurrent.CancellationException

class GetAnchoredShowCategoriesInteractor(override val di: DI) : DIAware {
	private val showsRepository: ShowsRepository by instance()

	suspend fun execute(params: Params) = try {
		Result.success(
			showsRepository.getAnchoredVisibleShowCategories(
				url = params.url,
				anchorId = params.anchorId,
				focusId = params.focusId
			)
		)
	} catch (ce: CancellationException) {
		throw ce
	} catch(e: Exception) {
		Result.failure(e)
	}

	/**
	 * focusId may be null and is passed to the repository unchanged.
	 */
	data class Params(val url: String, val anchorId: String, val focusId: String?)
}
