/*
 * Loads the app configuration through a deferred cache: it picks a staging or production config
 * URL from a string resource, fetches it through the API service and maps it with the device type.
 * The mapped result is also kept so currentConfig can return it without suspending. initialize and
 * setServerTimeDelta both go through getConfig and share the cached load, and setServerTimeDelta
 * then stores the server clock offset in AppConfig.
 */
package com.valdano.cnvideoapp.data.repository

import android.app.Application
import app.BuildFlags
import app.ConfigStringIds
import com.valdano.cnvideoapp.data.base.DeferredCache
import com.valdano.cnvideoapp.data.service.entity.mapper.ConfigDataMapper
import app.model.AppConfig
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.service.ApiService as CnService
import app.show.api.ConfigStore

open class ConfigRepositoryImpl(override val di: DI) : ConfigStore, DIAware {

    /**
     * This is null until a getConfig call has finished mapping a config.
     */
    private var latestConfig: AppConfig? = null

    override val currentConfig: AppConfig?
        get() = latestConfig

    private val application: Application by instance<Application>()
    private val cnService: CnService by instance<CnService>()
    private val deviceType: String by instance<String>("adDeviceType")
    private val cache = DeferredCache()

    override suspend fun getConfig() = cache.withCache {
        // Staging environment and debug builds load the staging config
        val isStaging = AppConfig.currentEnvironment == AppConfig.Environment.STAGING || BuildFlags.isDebug
        val resString = if (isStaging) ConfigStringIds.configUrlStaging else ConfigStringIds.configUrlProduction

        val configString = application.resources.getString(resString)

        with(ConfigDataMapper) { cnService.getConfig(configString).transform(deviceType) }.also { latestConfig = it }
    }

    override suspend fun initialize() {
        getConfig()
    }

    override suspend fun setServerTimeDelta() {
        val appConfig = getConfig()
        val serverTime = cnService.getServerTime(appConfig.servertimeUrl)
        // The offset is server time minus local time: a server time of 1,000,500 against a local
        // time of 1,000,000 gives 500, so a positive value means the server is ahead.
        AppConfig.servertimeDelta = serverTime.currentTime - System.currentTimeMillis()
    }
}
