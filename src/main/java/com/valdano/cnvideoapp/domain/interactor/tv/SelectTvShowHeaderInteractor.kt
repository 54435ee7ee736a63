/*
 * Marks a show header as selected in the header store and reports success or failure as a
 * Result<Unit>.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.ShowHeaderStore as TvShowHeaderRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SelectTvShowHeaderInteractor(override val di: DI) : DIAware {
    private val tvShowHeaderRepository: TvShowHeaderRepository by instance()

    suspend fun execute(showId: String): Result<Unit> =
        try {
            tvShowHeaderRepository.selectShowHead(showId)
            // The store gives no value back, so success carries only Unit; an exception other than
            // cancellation becomes a failure.
            Result.success(Unit)
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            Result.failure(ex)
        }
}
