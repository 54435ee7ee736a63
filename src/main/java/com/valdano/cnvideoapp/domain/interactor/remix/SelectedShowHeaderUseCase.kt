/*
 * Reads the selected show's name and category from the show header repository, turning exceptions
 * other than cancellation into a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.model.Show
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.ShowHeaderRepository as RemixShowHeaderRepository

class SelectedShowHeaderUseCase(override val di: DI) : DIAware {
    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance()

    suspend fun execute(): Result<Pair<String, Show.ShowCategory>?> {
        return try {
            // A null pair passes through as a success, so success does not mean a show is
            // selected.
            Result.success(remixShowHeaderRepository.getSelectedShowNameAndCategory())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Exception) {
            Result.failure(t)
        }
    }
}
