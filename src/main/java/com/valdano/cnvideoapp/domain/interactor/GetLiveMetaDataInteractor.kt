/*
 * Fetches live metadata for an id through the injected show service and returns it inside a
 * Result, turning thrown exceptions into failures while letting cancellation pass through.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.LiveMetaData
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetLiveMetaDataInteractor(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance<ShowsRepository>()

    suspend fun execute(id: String): Result<List<LiveMetaData>> {

        return try {
            // orEmpty turns a null reply into an empty list, so a success never carries null.
            Result.success(showsRepository.getLiveMetaData(id).orEmpty())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
