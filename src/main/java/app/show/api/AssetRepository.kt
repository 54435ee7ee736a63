package app.show.api

import app.model.AppConfig
import app.model.RemoteAsset

interface AssetRepository {
    suspend fun getAssetLocation(type: RemoteAsset.AssetType2): String

    suspend fun getCartoonitoAssets(): List<AppConfig.Category2>

    /**
     * The only member here that does not suspend; it returns a string-to-string map directly.
     */
    fun getGameAssets(): Map<String, String>

    suspend fun initialize()
}
