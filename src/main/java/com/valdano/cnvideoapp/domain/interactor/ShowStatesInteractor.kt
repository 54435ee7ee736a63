package com.valdano.cnvideoapp.domain.interactor

// Written from its callers (RemixViewModel, app/di2/DomainModule): the coroutine form of UpdateShowStates.
import app.model.ShowState
import app.show.api.DirtyStateCache as PosterRecommendedRepository
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Updates the [ShowState]s in the datastore.
 * Marks the recommended repository as dirty and clears the stored shows before saving the new states.
 */
class ShowStatesInteractor(override val di: DI) : DIAware {

    private val showsRepository: ShowsRepository by instance()
    private val recommendedRepo: PosterRecommendedRepository by instance()

    suspend fun execute(showStates: List<ShowState>): Result<Unit> {
        return try {
            recommendedRepo.setIsDirty()
            showsRepository.clearShows()
            showsRepository.setShowStates(showStates)
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
