/*
 * Downloader callbacks are passed on through mainScope, so the listener is called there and not on
 * the caller's thread. getOptions sets optionsRequested, and from then on each onReady sends fresh
 * options. process, deleteAll, resume and suspend only build service intents. Each intent carries
 * this content, so the service can pick this content's manager. release stops the downloader and
 * cancels mainScope, which also drops queued listener calls and ends the polling loop in
 * getOptions.
 */
package com.bitmovin.player.offline.service

import android.content.Context
import android.content.Intent
import androidx.media3.common.util.Util
import com.bitmovin.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.CoreResources
import com.bitmovin.player.core.deficiency.DeficiencyMessageResolver
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.events.OfflineEventEmitter
import com.bitmovin.player.core.offline.DownloaderFactory2
import com.bitmovin.player.core.offline.contentDataFile
import com.bitmovin.player.core.offline.contentPath
import com.bitmovin.player.core.offline.dataFile
import com.bitmovin.player.core.offline.drmFile
import com.bitmovin.player.core.offline.serializeDownloadRequest
import com.bitmovin.player.core.offline2.AdVerification
import com.bitmovin.player.core.offline2.OfflineDownloadCallback
import com.bitmovin.player.core.offline6.ConnectivityChecker
import com.bitmovin.player.core.offline6.DirectorySizeCalculator
import com.bitmovin.player.core.offline6.OfflineDownloadManager
import com.bitmovin.player.offline.OfflineContent
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Downloads one offline content: its downloader (DownloaderFactory2) prepares the options and turns the
 * options' actions into download and remove requests, which are sent to the download service; what the
 * downloader reports reaches the listener on the main thread.
 */
internal class OfflineDownloadManagerImpl(
    private val offlineContent: OfflineContent,
    private val listener: OfflineContentManagerListener,
    private val eventEmitter: OfflineEventEmitter,
    context: Context,
    private val downloadServiceClass: Class<out DownloadService>,
    private val connectivityChecker: ConnectivityChecker,
    remainingLicenseDuration: () -> DrmLicenseInformation?,
    scopeProvider: ScopeProvider,
) : OfflineDownloadManager {
    /**
     * The application context is kept rather than the one passed in, so the manager does not hold
     * a shorter-lived context; all intents are built from it.
     */
    private val context = context.applicationContext
    /**
     * Built the same way as in BitmovinDownloadService, and used both for the downloader and for
     * the registry lookup in deleteAll.
     */
    private val userAgent = Util.getUserAgent(this.context, this.context.getString(CoreResources.string.app_name))
    private val mainScope = scopeProvider.createMainScope()
    private val sourceConfig = offlineContent.sourceConfig

    /** Once the options were asked for, each change of them reaches the listener. */
    @Volatile
    private var optionsRequested = false

    /**
     * Warnings from the downloader go out as general offline warnings; the callback's first
     * argument is ignored.
     */
    private val downloader = DownloaderFactory2.createDownloader(
        offlineContent,
        userAgent,
        this.context,
        SourceWarningCallback { _, message -> eventEmitter.emit(OfflineEvent.Warning(OfflineWarningCode.General, message)) },
    )

    private val downloadCallback = object : OfflineDownloadCallback {
        override fun onProgress(progress: Float) = onMain { listener.onProgress(sourceConfig, progress) }

        override fun onResumed() = onMain { listener.onResumed(sourceConfig) }

        override fun onPaused() = onMain { listener.onSuspended(sourceConfig) }

        // This does not use onMain itself, because notifyOptions does. Before getOptions is
        // called, readiness is not passed on, and the poll in getOptions covers that case instead.
        override fun onReady() {
            if (optionsRequested) notifyOptions()
        }

        override fun onComplete() = onMain { listener.onCompleted(sourceConfig, downloader.getOptions()) }

        // A null message falls back to the text DeficiencyMessageResolver gives for the error
        // code.
        override fun onError(errorCode: OfflineErrorCode, message: String?, exception: Exception?) = onMain {
            eventEmitter.emit(
                OfflineEvent.Error(errorCode, message ?: DeficiencyMessageResolver.resolveMessage(context, errorCode), exception),
            )
        }
    }

    init {
        // This sits in init, after both downloader and downloadCallback are declared. Kotlin
        // initialises properties top-down, so registering any earlier would pass a null callback.
        downloader.setCallback(downloadCallback)
    }

    /**
     * Built fresh on each read. The DRM bytes are read from disk only when the DRM file exists;
     * otherwise that argument is null.
     */
    override val offlineSourceConfig: OfflineSourceConfig
        get() = OfflineSourceConfig(
            sourceConfig.url,
            sourceConfig.type,
            offlineContent.drmFile.takeIf { it.exists() }?.readBytes(),
            offlineContent.dataFile,
            offlineContent.contentDataFile,
            true,
        ).apply { resourceIdentifierCallback = offlineContent.resourceIdentifierCallback }

    override fun getOptions() {
        // The flag is set before the poll starts, so an onReady that arrives while the loop runs
        // also sends options.
        optionsRequested = true
        // The downloader prepares on its own thread and announces only errors: wait until it is prepared.
        mainScope.launch {
            // Checks every 50 ms until either condition is true. If the error state comes first,
            // nothing is sent to the listener from here.
            while (!downloader.isDownloaded() && !downloader.hasErrorState()) delay(PREPARATION_POLL_MS)
            if (downloader.isDownloaded()) listener.onOptionsAvailable(sourceConfig, downloader.getOptions())
        }
    }

    private fun notifyOptions() = onMain { listener.onOptionsAvailable(sourceConfig, downloader.getOptions()) }

    @Throws(NoConnectionException::class)
    override fun process(offlineContentOptions: OfflineContentOptions) {
        // Requests are worked out before the network check, so a change that only deletes still
        // goes through offline. With at least one download request and no network, nothing is sent
        // at all, deletions included.
        val requests = downloader.getDownloadRequests(offlineContentOptions)
        if (requests.isNotEmpty() && !connectivityChecker.isNetworkConnected()) {
            throw NoConnectionException()
        }
        downloader.getDeleteOptionIds(offlineContentOptions).forEach { id ->
            send(DownloadService.buildRemoveDownloadIntent(context, downloadServiceClass, id, false))
        }
        requests.forEach { request ->
            send(DownloadService.buildAddDownloadIntent(context, downloadServiceClass, request, false))
        }
    }

    override fun getUsedStorage(): Long = DirectorySizeCalculator.getSize(File(offlineContent.contentPath))

    override fun deleteAll() {
        // Walks every download in this content's manager index, not only the ones the downloader
        // knows, and asks the service to remove each by its request id; use closes the cursor.
        AdVerification.getOrCreateManager(offlineContent, context, userAgent).downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                send(DownloadService.buildRemoveDownloadIntent(context, downloadServiceClass, cursor.download.request.id, false))
            }
        }
    }

    /**
     * The intent names no download. Through send it carries this content, so the service applies
     * it to this content's download manager.
     */
    override fun resume() = send(DownloadService.buildResumeDownloadsIntent(context, downloadServiceClass, false))

    override fun suspend() = send(DownloadService.buildPauseDownloadsIntent(context, downloadServiceClass, false))

    override fun release() {
        downloader.release()
        mainScope.cancel()
    }

    /** Every intent names this content, whose download manager the service then uses. */
    private fun send(intent: Intent) {
        // BitmovinDownloadService reads this extra to choose the manager. Without it,
        // getDownloadManager would throw.
        context.startService(intent.putExtra(BitmovinDownloadService.KEY_OFFLINE_CONTENT, offlineContent.serializeDownloadRequest()))
    }

    private fun onMain(block: () -> Unit) {
        mainScope.launch { block() }
    }

    private companion object {
        /**
         * The interval of the poll in getOptions, in milliseconds.
         */
        const val PREPARATION_POLL_MS = 50L
    }
}
