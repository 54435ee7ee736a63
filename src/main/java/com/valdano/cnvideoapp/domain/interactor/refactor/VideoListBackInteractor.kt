/*
 * Passes the video-list back action to the injected show service and wraps the returned tile list
 * and flag pair in a Result, with exceptions becoming failures.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.model.Tile
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class VideoListBackInteractor (override val di: DI): DIAware {

    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(): Result<Pair<List<Tile>, Boolean>> {
        return try {
            Result.success(
                showsRepository.handleVideoListBack()
            )
        } catch (e: CancellationException) {
            // Rethrown so cancellation propagates; the broader catch below would otherwise turn it
            // into a failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
