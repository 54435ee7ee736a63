/*
 * Runs app startup as one Completable chain that sets up authentication, analytics, repositories
 * and notification alarms, then loads play status, migrates stored notification status and sets
 * the server time delta. Each dependency is resolved lazily from the DI container, on first read.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.manager.NotificationAlarmManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.NotificationsRepository
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class Initialize(override val di: DI) : UseCase<Unit, Unit>(di), DIAware {

    private val configRepository: ConfigRepository by instance()
    private val userRepository: UserRepository by instance()
    private val showRepository: ShowsRepository by instance()
    private val notificationsRepository: NotificationsRepository by instance()
    private val remoteAssetsRepository: RemoteAssetRepository by instance()
    private val notificationsManager: NotificationAlarmManager by instance()
    private val analyticsManager: AnalyticsManager by instance()
    private val authManager: AuthManager by instance()

    /** The coroutine form, as the phone start calls it: the steps run side by side. */
    suspend fun execute() = StartupInteractor(di).execute()

    /**
     * concatArray subscribes to each step only after the previous one completes, so the listed
     * order is the run order. If a step errors, no later step is subscribed and the error reaches
     * the caller. ignoreElement turns the two Single steps into Completables, dropping their
     * values but keeping their errors.
     */
    override fun buildUseCaseCompletable(params: Unit): Completable {
        return Completable.concatArray(
            authManager.initialize().ignoreElement(),
            analyticsManager.init(),
            showRepository.initialize(),
            remoteAssetsRepository.initialize(),
            notificationsRepository.initialize(),
            notificationsManager.initialize(),
            userRepository.getStateBasedPlayStatus().ignoreElement(),
            notificationsRepository.migrateNotificationStatusFromStorage(),
            configRepository.setServertimeDelta()
        )
    }
}
