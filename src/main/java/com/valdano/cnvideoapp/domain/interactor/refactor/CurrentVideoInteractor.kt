/*
 * Asks the injected show service for the current video and returns it in a Result, so ordinary
 * exceptions reach the caller as failure values instead of being thrown.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.show.api.ShowService as ShowsRepository
import app.model.Video
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class CurrentVideoInteractor (override val di: DI): DIAware {

    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(): Result<Video> {
        return try {
            Result.success(
                showsRepository.getCurrentVideo()
            )
        } catch (e: CancellationException) {
            // Coroutine cancellation is an Exception subclass, so without this rethrow the catch
            // below would swallow it.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
