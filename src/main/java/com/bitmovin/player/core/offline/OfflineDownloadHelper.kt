/*
 * Prepares a media3 DownloadHelper on a dedicated handler thread and lets other threads wait for
 * the result. prepareDownloadHelper creates and prepares the helper once, registering this object
 * as its callback. onPrepared and onPrepareError then set volatile flags, which waitForPreparation
 * polls. close cancels the coroutine context, stops the thread and releases the helper, and it
 * clears the reference.
 */
package com.bitmovin.player.core.offline

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.RendererCapabilitiesList
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.core.download.DownloadHelperFactory
import com.bitmovin.player.core.util.ExoPlayerComponentFactory as PlayerComponentFactory
import com.bitmovin.player.core.util.TimeConverter
import com.bitmovin.player.core.util.TimeProvider
import java.io.Closeable
import java.io.IOException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

internal class OfflineDownloadHelper(
    private val dependencyCreator: PlayerComponentFactory,
    private val timeProvider: TimeProvider,
) : DownloadHelper.Callback, Closeable {

    /**
     * The thread is created and started lazily on the first use of scope.
     */
    private val thread by lazy {
        dependencyCreator.createHandlerThread("OffThreadDownloadHelper").also { t ->
            t.start()
        }
    }
    private val scope by lazy {
        dependencyCreator.createDispatcher(thread.looper)
    }

    var downloadHelper: DownloadHelper? = null
        private set

    /**
     * These flags are written by the DownloadHelper callbacks and read by the thread that polls in
     * waitForPreparation, which is why they are volatile.
     */
    @Volatile
    private var prepared: Boolean = false
    @Volatile
    private var prepareFailed: Boolean = false

    override fun close() {
        prepared = false
        scope.cancel()
        if (thread.isAlive) {
            thread.quit()
        }
        downloadHelper?.release()
        downloadHelper = null
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        prepared = false
        prepareFailed = true
    }

    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
        prepared = true
        prepareFailed = false
    }

    fun prepareDownloadHelper(
        mediaItem: MediaItem,
        mediaSource: MediaSource?,
        trackSelectorParameters: DefaultTrackSelector.Parameters =
            DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT,
        rendererCapabilities: RendererCapabilitiesList = RendererCapabilitiesDefaults.empty(),
    ): DownloadHelper = runBlocking(scope) {
        // Later calls return the existing helper and ignore their arguments until close clears it.
        downloadHelper ?: DownloadHelperFactory.fromMediaItem(
            mediaItem,
            mediaSource,
            trackSelectorParameters,
            rendererCapabilities,
        ).also {
            downloadHelper = it
            it.prepare(this@OfflineDownloadHelper)
        }
    }

    /**
     * Spins with Thread.yield until a callback sets a flag or until elapsed currentTime reaches
     * the timeout converted by TimeConverter.toMillis. It returns false both on timeout and after
     * a prepare error.
     */
    fun waitForPreparation(timeoutSeconds: Double): Boolean {
        val startTime = timeProvider.currentTime
        while (!prepared && !prepareFailed) {
            if (timeProvider.currentTime - startTime >= TimeConverter.toMillis(timeoutSeconds)) break
            Thread.yield()
        }
        return prepared
    }
}
