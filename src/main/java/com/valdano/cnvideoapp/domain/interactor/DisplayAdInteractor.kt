/*
 * Finds the display ad for a given placement in the current app config. A missing entry is a
 * success with null, while errors loading the config become failures.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.ConfigStore as ConfigRepository
import app.model.AppConfig
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class DisplayAdInteractor(override val di: DI): DIAware {
    private val configRepository by instance<ConfigRepository>()

    /** If an entry is found it will be returned in onSuccess, otherwise it will return null */
    suspend fun execute(placement: String): Result<AppConfig.DisplayAd2?> {
        return try {
            val config = configRepository.getConfig()
            // The first match wins. A null ad list gives null, and null entries are skipped rather
            // than throwing.
            val placementData = config.displayAds?.firstOrNull {
                it?.placement == placement
            }
            Result.success(placementData)
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }
}
