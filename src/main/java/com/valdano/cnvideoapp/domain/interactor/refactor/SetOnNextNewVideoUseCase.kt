/*
 * Hands a video and an optional id to the injected show service's setOnNextNewVideo, and returns
 * the resulting tiles or the thrown exception as a Result.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.model.Tile
import app.model.Video
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException

class SetOnNextNewVideoUseCase(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(video: Video, id: String?): Result<List<Tile>> {
        return try {
            Result.success(
                showsRepository.setOnNextNewVideo(video, id)
            )
        } catch (exception: CancellationException) {
            // Caught first because CancellationException is itself an Exception, so the catch
            // below would otherwise turn it into a failure.
            throw exception
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
