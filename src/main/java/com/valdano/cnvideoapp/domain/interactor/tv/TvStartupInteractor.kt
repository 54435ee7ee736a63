/*
 * Runs TV startup by loading show states, shows and play status and initializing analytics, remote
 * assets and auth concurrently, then folds the outcome into one Result. Each dependency is looked
 * up lazily from the Kodein container on first use.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import app.session.AuthProvider as AuthManager
import app.show.api.AssetRepository as RemoteAssetRepository
import app.show.api.ShowService as ShowsRepository
import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvStartupInteractor(override val di: DI) : DIAware {

    private val userRepository: UserRepository by instance()

    private val showRepository: ShowsRepository by instance()

    private val remoteAssetsRepository: RemoteAssetRepository by instance()

    private val authManager: AuthManager by instance()

    private val analyticsManager: TvAnalyticsManager by instance()

    /**
     * Runs all startup loaders concurrently, each wrapped inside 'async', and waits for all of them.
     *
     * Returns a failed result if any of them throws; cancellation is rethrown.
     */
    suspend fun execute(): Result<Unit> = supervisorScope {
        try {
            // awaitAll throws the first child failure, but the other children are not cancelled,
            // and supervisorScope only returns once every child has finished.
            awaitAll(
                async { showRepository.getShowStates() },
                async { analyticsManager.initializeBranchIO() },
                async { remoteAssetsRepository.initialize() },
                async { showRepository.getShows() },
                async { authManager.initialize() },
                async { userRepository.getStateBasedPlayStatus() },
            )
            Result.success(Unit)
        } catch (cancellationException : CancellationException ){
            throw cancellationException
        } catch (exception: Exception) {
           Result.failure(exception)
        }
    }

}
