package app.show.api

import app.model.AppConfig

interface ConfigStore {
    suspend fun getConfig(): AppConfig

    /**
     * Unlike getConfig, this does not suspend, so it can be called outside a coroutine.
     */
    val currentConfig: AppConfig?

    suspend fun initialize()

    suspend fun setServerTimeDelta()
}
