/*
 * Starts the app's services at launch: eight injected dependencies each run one startup job side
 * by side in one coroutine scope, and the caller gets one Result holding either every job's value
 * or the first exception.
 */
package com.valdano.cnvideoapp.domain.interactor

import analytics.AnalyticsManager
import app.session.AuthProvider as AuthManager
import app.session.NotificationChecker as NotificationAlarmManager
import app.show.api.ConfigStore as ConfigRepository
import app.show.api.NotificationStatusStore as NotificationsRepository
import app.show.api.AssetRepository as RemoteAssetRepository
import app.show.api.ShowService as ShowsRepository
import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class StartupInteractor(override val di: DI) : DIAware {
    /**
     * Kodein's delegate resolves each dependency from the container on first access inside
     * execute, not at construction.
     */
    private val configRepository: ConfigRepository by instance()
    private val userRepository: UserRepository by instance()
    private val showRepository: ShowsRepository by instance()
    private val notificationsRepository: NotificationsRepository by instance()
    private val remoteAssetsRepository: RemoteAssetRepository by instance()
    private val notificationsManager: NotificationAlarmManager by instance()
    private val analyticsManager: AnalyticsManager by instance()
    private val authManager: AuthManager by instance()

    // Runs all startup initializations concurrently and wraps the outcome in a Result
    suspend fun execute() = try {
        coroutineScope {
            // If any job throws, awaitAll rethrows it and coroutineScope cancels the jobs still
            // running before the exception reaches the catch below.
            val tasks = arrayOf(
                async() { authManager.initialize() },
                async() { analyticsManager.init() },
                async() { showRepository.initialize() },
                async() { remoteAssetsRepository.initialize() },
                async() { notificationsRepository.initialize() },
                async() { notificationsManager.initialize() },
                async() { userRepository.getStateBasedPlayStatus() },
                async() { configRepository.setServerTimeDelta() })
            // Values come back in the order listed, so index 6 holds the play status lookup's
            // result.
            Result.success(awaitAll(*tasks))
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled caller stops rather than receiving a failed
        // Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
