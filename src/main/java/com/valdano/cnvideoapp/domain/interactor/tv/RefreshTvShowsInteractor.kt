/*
 * Refreshes the TV show header feed: the cached shows and then the cached header feed can be
 * cleared before the feed is read. Any exception other than cancellation comes back as a failed
 * Result.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.show.api.ShowService as ShowsRepository
import app.playback.api.ShowHeaderStore as TvShowHeaderRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Fetches the show header feed, optionally clearing the cached shows and
 * the cached header feed first.
 */
internal class RefreshTvShowsInteractor(override val di: DI) : DIAware {

    private val tvShowHeaderRepository: TvShowHeaderRepository by instance()

    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(
        clearHeader: Boolean,
        clearShows: Boolean,
        forceRefresh: Boolean
    ): Result<List<*>> {
        return try {
            if (clearShows) {
                showsRepository.clearShows()
            }

            if (clearHeader) {
                tvShowHeaderRepository.clearShowHeaderFeed()
            }

            Result.success(
                tvShowHeaderRepository.getShowHeaderFeed(forceRefresh)
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // turned into a failure result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
