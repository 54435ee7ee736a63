/*
 * Looks up the location string for a remote asset of the given type, as a Single taken straight
 * from the injected remote asset repository.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetRemoteAsset(override val di: DI) : UseCase<String, RemoteAsset.Type>(di), DIAware {

    /**
     * Kodein resolves this from di on first use.
     */
    private val remoteAssetRepository: RemoteAssetRepository by instance()

    override fun buildUseCaseSingle(params: RemoteAsset.Type): Single<String> {
        return remoteAssetRepository.getAssetLocation(params)
    }

}
