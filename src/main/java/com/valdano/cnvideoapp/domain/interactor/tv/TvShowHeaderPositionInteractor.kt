/*
 * Reads the selected header position from the show header store and returns it as a Result, so a
 * failed read reaches the caller as a value rather than an exception.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.ShowHeaderStore as TvShowHeaderRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvShowHeaderPositionInteractor(override val di: DI) : DIAware {
    private val tvShowHeaderRepository: TvShowHeaderRepository by instance<TvShowHeaderRepository>()

    suspend fun execute(): Result<Int> {
        return try {
            val selectedHeaderPosition = tvShowHeaderRepository.getSelectHeaderPosition()
            Result.success(selectedHeaderPosition)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
}
