/*
 * Fetches Cartoonito asset categories from the injected remote repository and wraps the outcome in
 * a Result, whose success value may itself be null.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.AppConfig
import app.show.api.AssetRepository as RemoteAssetRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class CartoonitoAssetsInteractor(override val di: DI): DIAware {
    private val configRepository by instance<RemoteAssetRepository>()

    suspend fun execute(): Result<List<AppConfig.Category2>?> {
        return try {
           val data = configRepository.getCartoonitoAssets()
            Result.success(data)
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as a
            // failure.
            throw ce
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }
}
