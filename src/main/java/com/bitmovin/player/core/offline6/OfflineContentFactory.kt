package com.bitmovin.player.core.offline6

import android.content.Context
import android.os.Handler
import com.bitmovin.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.api.offline.OfflineConfig
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.OfflineEventEmitter
import com.bitmovin.player.core.util.DispatcherFactoryProvider
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.bitmovin.player.offline.service.OfflineDownloadManagerImpl

/*
 * Single point of access to create new OfflineContent & to change the Offline configuration.
 * It is also the entry point to set a custom downloadServiceClass.
 */

private var cachedDownloadServiceClass: Class<out DownloadService>? = null
/**
 * One scope provider is shared by every content manager created here.
 */
private val scopeProvider = ScopeProvider.create()

/**
 * Holds the default config until reloadConfiguration replaces it.
 */
private var currentOfflineConfig by OfflineContentManager.Companion::offlineConfig

/**
 * @return returns the DownloadService class, if a custom service was set via setDownloadServiceClass, this returns the custom class
 */
fun getDownloadServiceClass(): Class<out DownloadService> {
    // The first call pins the default class. After that, setDownloadServiceClass with any other
    // class throws, so a custom class must be set before content managers are created.
    return cachedDownloadServiceClass ?: BitmovinDownloadService::class.java.also {
        cachedDownloadServiceClass = it
    }
}

/**
 * @return returns the currently active offline configuration.
 */
fun getOfflineConfig(): OfflineConfig {
    return currentOfflineConfig
}

/**
 * Creates a new OfflineContentManager to be used for downloading tracks of this content.
 * @param sourceConfig the SourceConfig, which is used for downloading
 * @param location the location where the content is stored
 * @param id the identifier of the offline content
 * @param listener Listener to get informed about Bitmovin Player Events
 * @param context application Context
 * @param callback A callback for resolving a resource identifier.
 */
fun createOfflineContentManager(
    sourceConfig: SourceConfig,
    location: String,
    id: String,
    listener: OfflineContentManagerListener,
    context: Context,
    callback: ResourceIdentifierCallback?,
): OfflineContentManager {
    // Centralized event emitter for all emitters in the offline environment
    val eventEmitter = OfflineEventEmitter(Handler(context.mainLooper))

    // Register offline error listeners
    OfflineErrorMapper.registerErrorListener(
        eventEmitter,
        sourceConfig,
        listener,
    )

    // One OfflineContent and one ConnectivityChecker are shared by the license and download
    // managers.
    val offlineContent = OfflineContent(sourceConfig, location, id, callback)
    val connectivityChecker = ConnectivityChecker(context)
    val licenseManager = OfflineDrmLicenseManagerImpl(
        offlineContent,
        listener,
        eventEmitter,
        context,
        connectivityChecker,
        scopeProvider,
    )
    // The download manager reads the remaining license duration through a reference to
    // licenseManager, so licenseManager must exist first.
    val downloadManager = OfflineDownloadManagerImpl(
        offlineContent,
        listener,
        eventEmitter,
        context,
        getDownloadServiceClass(),
        connectivityChecker,
        licenseManager::getRemainingOfflineLicenseDuration,
        scopeProvider,
    )
    return DefaultOfflineContentManager(licenseManager, downloadManager, eventEmitter)
}

/**
 * Sets a custom DownloadService class. Should be called only once when preparing the Application.
 * Calling setDownloadServiceClass again with a different class will throw an IllegalArgumentException.
 * @param downloadServiceClass the class to use, if a custom class is not set, the default BitmovinDownloadService class will be used.
 */
fun setDownloadServiceClass(downloadServiceClass: Class<out DownloadService>) {
    // Setting the same class again is allowed. Only a different class throws.
    if (cachedDownloadServiceClass != null && cachedDownloadServiceClass != downloadServiceClass) {
        throw IllegalArgumentException(
            "Using different download services is not allowed. Already set to ${cachedDownloadServiceClass?.simpleName}",
        )
    }
    cachedDownloadServiceClass = downloadServiceClass
}

/**
 * Reloads the offline configuration and notifies the DownloadService about it.
 * @param context current application context, which will be used to access the DownloadService
 * @param offlineConfig the configuration object to use
 */
fun reloadConfiguration(context: Context, offlineConfig: OfflineConfig) {
    // The config is stored before the service is notified, so a service that reads
    // getOfflineConfig() sees the new value.
    currentOfflineConfig = offlineConfig

    val intent = DispatcherFactoryProvider.getComponentFactory().createIntent(context, getDownloadServiceClass())
    intent.action = "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION"
    context.startService(intent)
}
