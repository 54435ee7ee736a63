/*
 * Loads shows from the show service and then poster recommendations from the cache, one after the
 * other. Both are returned as a pair inside a single Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.PosterRecommendation
import app.model.Show
import app.show.api.DirtyStateCache as PosterRecommendedRepository
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ShowsAndPostersInteractor(override val di: DI) : DIAware {

    private val showsRepository by instance<ShowsRepository>()
    private val posterRecommendedRepo by instance<PosterRecommendedRepository>()

    suspend fun execute(): Result<Pair<List<Show>, PosterRecommendation>> {
        return try {
            val shows = showsRepository.getShowsByLiked()
            // This runs only if the show fetch succeeded. An exception from either call fails the
            // whole Result, so a partial pair is never returned.
            val posters = posterRecommendedRepo.get()
            Result.success(Pair(shows, posters))
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }
}
