/*
 * Runs TV startup as one Completable that performs six steps in a fixed order: show states,
 * analytics, remote assets, the show list, authentication and the state-based play status. The
 * Single-returning steps drop their values through ignoreElement, so the caller sees only
 * completion or the first failure.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvInitialize(override val di: DI) : UseCase<Unit, Unit>(di), DIAware {
    private val userRepository: UserRepository by instance()
    private val showRepository: ShowsRepository by instance()
    private val remoteAssetsRepository: RemoteAssetRepository by instance()
    private val authManager: AuthManager by instance()
    private val analyticsManager: TvAnalyticsManager by instance()

    override fun buildUseCaseCompletable(params: Unit): Completable {
        // concatArray subscribes each step only after the previous one completes, and an error
        // ends the chain and skips the later steps; the repository and manager methods themselves
        // are all called while the array is built.
        return Completable.concatArray(
                showRepository.getShowStates().ignoreElement(),
                analyticsManager.init(),
                remoteAssetsRepository.initialize(),
                showRepository.getShows().ignoreElement(),
                authManager.initialize().ignoreElement(),
                userRepository.getStateBasedPlayStatus().ignoreElement()
        )
    }
}
