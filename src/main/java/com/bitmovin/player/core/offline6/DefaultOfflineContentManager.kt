package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.events.OfflineEventEmitter as EventEmitter2
import com.bitmovin.player.core.internal.debug.maybeSetupDebugLogging
import com.bitmovin.player.core.logging.OfflineLoggingEventConfig
import kotlin.reflect.KClass

/**
 * OfflineContentManager is used to download/add/remove offline content.
 * Each offline source needs its own OfflineContentManager, see [createOfflineContentManager].
 */
internal class DefaultOfflineContentManager(
    private val offlineDrmLicenseManager: OfflineDrmLicenseManager,
    private val offlineDownloadManager: OfflineDownloadManager,
    private val eventEmitter: EventEmitter2,
) : OfflineContentManager {
    /**
     * Only listener registration and removal check this flag. The other methods still delegate
     * after release().
     */
    private var released = false

    init {
        // Start logging
        maybeSetupDebugLogging(this, OfflineLoggingEventConfig)
        // Logs the environment and the active offline config once, when the manager is created.
        eventEmitter.emit(
            OfflineEvent.Info(
                "OfflineContentManager created with " +
                    "environment ${EnvironmentUtil.getEnvironmentDescription()} " +
                    "and config ${getOfflineConfig()}",
            ),
        )
    }

    /**
     * Delete all assets stored on the device for this content.
     */
    override fun deleteAll() {
        offlineDownloadManager.deleteAll()
    }

    /**
     * Download DRM license without downloading the content of the source.
     */
    @Throws(NoConnectionException::class)
    override fun downloadLicense() {
        // false requests a new license. renewOfflineLicense passes true for a renewal.
        offlineDrmLicenseManager.requestLicense(false)
    }

    // The offline source configuration of the offline content.
    override val offlineSourceConfig: OfflineSourceConfig
        get() = offlineDownloadManager.offlineSourceConfig

    // Retrieves the options of the offline content.
    override fun getOptions() {
        offlineDownloadManager.getOptions()
    }

    /**
     * Get information over the current remaining offline license time.
     */
    override fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation? {
        return offlineDrmLicenseManager.getRemainingOfflineLicenseDuration()
    }

    // The used storage for downloaded content.
    override fun getUsedStorage(): Long {
        return offlineDownloadManager.getUsedStorage()
    }

    /**
     * Process Options subset that have been added to this content
     * @param offlineContentOptions The options requested to process
     */
    @Throws(NoConnectionException::class)
    override fun process(offlineContentOptions: OfflineContentOptions) {
        offlineDownloadManager.process(offlineContentOptions)
    }

    /**
     * Releases the acquired resources. Listener calls are ignored afterwards.
     */
    override fun release() {
        // The flag is set before the managers are released, so listener calls made during their
        // release are ignored.
        released = true

        offlineDrmLicenseManager.release()
        offlineDownloadManager.release()
    }

    /**
     * Release the DRM license for this content.
     */
    override fun releaseLicense() {
        offlineDrmLicenseManager.releaseLicense()
    }

    /**
     * Renew an existing DRM offline license to extend the available offline time.
     */
    @Throws(NoConnectionException::class)
    override fun renewOfflineLicense() {
        // true marks the request as a renewal of an existing offline license.
        offlineDrmLicenseManager.requestLicense(true)
    }

    /**
     * Issue a download resume command to this content and it's tracks / downloads.
     */
    override fun resume() {
        offlineDownloadManager.resume()
    }

    /**
     * Issue a download suspend command to this content and it's tracks / downloads.
     */
    override fun suspend() {
        offlineDownloadManager.suspend()
    }

    /**
     * Registers a callback to be invoked when a specific event is fired. The callback will be removed after the first
     * invocation
     * @param eventClass KClass of event that will trigger the callback
     * @param action Callback that will process the event
     */
    override fun <T : Event> next(eventClass: KClass<T>, action: (T) -> Unit) {
        // After release the callback is silently dropped and no exception is thrown.
        if (released) return
        eventEmitter.next(eventClass, action)
    }

    /**
     * Registers a callback to be invoked when a specific event is fired. The callback will not be removed unless
     * explicitly invoked [EventEmitter2.off].
     * @param eventClass KClass of event that will trigger the callback
     * @param action Callback that will process the event
     */
    override fun <T : Event> on(eventClass: KClass<T>, action: (T) -> Unit) {
        if (released) return
        eventEmitter.on(eventClass, action)
    }

    /**
     * Unregisters a callback from a specific event.
     * @param eventClass KClass of event
     * @param action Callback to unsubscribe
     */
    override fun <T : Event> off(eventClass: KClass<T>, action: (T) -> Unit) {
        // After release, removal is also ignored, so callbacks registered earlier stay on the
        // emitter.
        if (released) return
        eventEmitter.off(eventClass, action)
    }

    /**
     * Unregisters a specific callback reference.
     * @param action Callback to unsubscribe
     */
    override fun <T : Event> off(action: (T) -> Unit) {
        // Same rule as the other off(): ignored once released.
        if (released) return
        eventEmitter.off(action)
    }
}
