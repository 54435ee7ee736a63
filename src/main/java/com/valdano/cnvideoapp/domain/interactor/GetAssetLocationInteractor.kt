/*
 * Fetches the location string for an asset type from the remote asset repository taken from the DI
 * container, and returns either the string or the thrown exception inside a Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.AssetRepository as RemoteAssetRepository
import java.util.concurrent.CancellationException
import app.model.RemoteAsset
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetAssetLocationInteractor(override val di: DI) : DIAware {
    /**
     * Kodein resolves this delegate lazily, on first access in execute.
     */
    private val remoteAssetRepository: RemoteAssetRepository by instance<RemoteAssetRepository>()

    suspend fun execute(assetType: RemoteAsset.AssetType2): Result<String> {
        return try {
            Result.success(remoteAssetRepository.getAssetLocation(assetType))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
