/*
 * Contract that resolves remote asset locations by RemoteAsset.Type after a Completable initialize
 * step.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import io.reactivex.Completable
import io.reactivex.Single

interface RemoteAssetRepository {

    fun initialize(): Completable

    fun getAssetLocation(type: RemoteAsset.Type): Single<String>

    fun getCartoonitoAssets(): Single<List<Config.Category>>

    /**
     * Returns a plain Map synchronously, unlike the Single-returning getters.
     */
    fun getGameAssets() : Map<String, String>
}
