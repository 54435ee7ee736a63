package com.valdano.cnvideoapp.domain.interactor.refactor

import app.model.Tile
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Calls [ShowsRepository.setOnPlayingCurrentVideo] and wraps the returned list in a [Result].
 * Cancellation is rethrown; any other exception becomes a failure.
 */
class ShowsPlayingInteractor(
    override val di: DI,
) : DIAware {

    /**
     * Resolved lazily from di on first use, so a missing binding throws inside execute's try block
     * and comes back as a failure.
     */
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(): Result<List<Tile>> {
        return try {
            Result.success(
                showsRepository.setOnPlayingCurrentVideo()
            )
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (oops: Exception) {
            Result.failure(oops)
        }
    }
}
