/*
 * Connects one piece of offline content to a cached data source, a DownloadHelper, a download
 * manager obtained from AdVerification and a progress tracker, and forwards their events to an
 * OfflineDownloadCallback. Construction posts DownloadHelper.prepare onto its own handler thread.
 * On success, completePreparation loads stored track states, replays every indexed download
 * through the download listener and marks the content as prepared. Each download manager event
 * passes through a notify method that holds the read lock and is dropped after release, which
 * takes the write lock. Subclasses supply the helper, initialize and track state handling, while
 * this class handles the thumbnail option as a single "thumb" request.
 */
package com.bitmovin.player.core.offline2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.datasource.createCacheFactory
import com.bitmovin.player.core.datasource2.ContextAwareDataSourceFactory
import com.bitmovin.player.core.datasource2.HttpDataSourceFactories
import com.bitmovin.player.core.datasource2.WarningHttpDataSourceFactory
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.download.BitmovinDownloadManager
import com.bitmovin.player.core.download.OfflineStateListener
import com.bitmovin.player.core.offline.contentDataFile
import com.bitmovin.player.core.offline.dataFile
import com.bitmovin.player.core.offline.serializeDownloadRequest
import com.bitmovin.player.core.offline4.OfflineOptionsFactory
import com.bitmovin.player.core.offline4.ThumbnailOptionEntry
import com.bitmovin.player.core.trackstate.DrmTrackKey
import com.bitmovin.player.core.trackstate.KeySystemFactory
import com.bitmovin.player.core.trackstate.KeySystemSelector
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.core.util.toUri
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

internal abstract class OfflineDownloader(
    protected val offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    private val downloadType: String,
    warningCallback: SourceWarningCallback,
) : OfflineContentDownloader {
    /**
     * Cleared by release, so every later notification through the safe calls below does nothing.
     */
    private var callback: OfflineDownloadCallback? = null
    private var hasError = false
    /**
     * Set true only at the end of completePreparation and false by notifyError, so it reports
     * finished preparation rather than finished media.
     */
    private var downloaded = false
    /**
     * Lets handlePaused and handleResumed forward only real transitions, so a repeated onPaused
     * reaches the callback once.
     */
    private var paused = false

    /**
     * Read under the read lock by every notify path and written only under the write lock in
     * release.
     */
    private var released = false
    private val lock = ReentrantReadWriteLock()

    /**
     * Written by applyTrackState and applyDownloadState, and used as the state of the thumbnail
     * entry.
     */
    protected var downloadState = OfflineOptionEntryState.NotDownloaded
    private val handler: Handler
    private val trackStateThread: HandlerThread
    val uri: Uri
    private val cacheDataSourceFactory: CacheDataSource.Factory
    private val storage: KeySystemSelector
    private val httpDataSourceFactory = HttpDataSourceFactories.createDefaultFactory(userAgent)
    protected val downloadHelper: DownloadHelper
    private val downloadManager: BitmovinDownloadManager
    protected val progressTracker: AllShowsListAdapter
    private val sourceFactory = WarningHttpDataSourceFactory(null, warningCallback, httpDataSourceFactory)
    /**
     * Declared above the init block, so it is already set when init builds the cache factory from
     * it. The same holds for the callbacks and listeners below, which init registers.
     */
    private val dataSourceFactory = ContextAwareDataSourceFactory(context, null, sourceFactory)

    private val prepareCallback = object : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) = completePreparation()
        override fun onPrepareError(helper: DownloadHelper, exception: IOException) = notifyError(exception)
    }

    /**
     * Failed downloads go to notifyDownloadFailed and all other states to notifyDownloadChanged.
     * restoreDownloads also calls this listener directly to replay stored downloads.
     */
    private val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            if (download.state == Download.STATE_FAILED) {
                notifyDownloadFailed(download, finalException)
            } else {
                notifyDownloadChanged(download)
            }
        }

        override fun onInitialized(downloadManager: DownloadManager) {
            scheduleStartup()
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            notifyDownloadRemoved(download)
        }
    }

    private val pauseListener = object : OfflineStateListener {
        override fun onResumed() = handleResumed()
        override fun onPaused() = handlePaused()
    }

    /**
     * Progress is a percentage. A value of 100f first reaches onProgress, then fires onComplete
     * and resets the tracker.
     */
    private val progressCallback = { progress: Float ->
        notifyProgress(progress)
        if (progress >= 100f) {
            handleComplete()
            progressTracker.reset()
        }

        Unit
    }

    init {
        cacheDataSourceFactory = dataSourceFactory.createCacheFactory(
            CacheFactory.getCache(offlineContent.dataFile, context),
            offlineContent.resourceIdentifierCallback,
            false,
        )

        uri = offlineContent.sourceConfig.url.toUri()
        // createDownloadHelper is abstract and runs during this constructor, before any subclass
        // property initializer.
        downloadHelper = createDownloadHelper(cacheDataSourceFactory, context)
        storage = KeySystemFactory.create(offlineContent.contentDataFile)
        downloadManager = AdVerification.getOrCreateManager(
            offlineContent,
            context,
            userAgent,
            warningCallback,
        )
        progressTracker = DownloadStateMapper.createProgressHandler(
            downloadManager,
            1000L,
        )

        // Preparation and progress updates run on this thread instead of the constructing thread.
        trackStateThread = HandlerThread("trackStateIOHandler")
        trackStateThread.start()
        handler = createHandler(trackStateThread)

        // Listeners are registered before preparation finishes, so manager events can arrive
        // first. The notify methods check only released, not preparation.
        downloadManager.addOfflineStateListener(pauseListener)
        downloadManager.addListener(downloadListener)
        progressTracker.callback = progressCallback
        // DownloadHelper.prepare is called from the handler thread, so its callback is delivered
        // on that thread's looper.
        handler.post {
            downloadHelper.prepare(prepareCallback)
        }

        // Runs inside this constructor, so subclass property initializers have not run yet.
        initialize()
    }

    protected abstract fun initialize()

    fun getDownloadType() = downloadType

    /**
     * Returns null when the source has no thumbnail track. Otherwise it returns an entry carrying
     * the shared downloadState.
     */
    fun getThumbnailState(): OfflineOptionsFactory? {
        val thumbnailTrack = offlineContent.sourceConfig.thumbnailTrack
        return if (thumbnailTrack != null) {
            ThumbnailOptionEntry(thumbnailTrack.id, state = downloadState)
        } else {
            null
        }
    }

    /**
     * Resets the download state to [OfflineOptionEntryState.NotDownloaded].
     *
     * @return true if the download state has changed.
     */
    protected fun updateDownloadState(): Boolean {
        // For example, a state of Downloading returns true, while NotDownloaded returns false, and
        // both end as NotDownloaded.
        val downloadStateUpdated = downloadState != OfflineOptionEntryState.NotDownloaded
        downloadState = OfflineOptionEntryState.NotDownloaded
        return downloadStateUpdated
    }

    override fun isDownloaded() = downloaded

    protected abstract fun onTrackStatesLoaded(trackStates: Array<TrackState?>)

    private fun loadTrackStates() {
        // If loading fails, FileAccessDenied is reported with the storage file path, and
        // onTrackStatesLoaded is skipped.
        val trackStates = try {
            storage.load(*KeySystemFactory.handlers)
        } catch (e: IOException) {
            dispatchError(OfflineErrorCode.FileAccessDenied, storage.file.absolutePath)

            return
        }

        // Copies the loaded states into a fresh nullable array for the subclass.
        onTrackStatesLoaded(arrayOf(*trackStates))
    }

    /*
    Called before the stored track states are loaded.
     */
    protected open fun onBeforePrepare() {}

    /*
    Called when the download manager reports a changed download.
     */
    protected open fun handleDownloadChanged(download: Download) {
        // Only queued, downloading and removing downloads add a task. Other states leave the
        // tracker's task set as it is.
        when (download.state) {
            Download.STATE_QUEUED,
            Download.STATE_DOWNLOADING,
            Download.STATE_REMOVING,
            -> progressTracker.addTask(download.request.id)
        }

        // When nothing is active, periodic updates stop and one last update runs, so the final
        // progress is still emitted.
        if (progressTracker.hasActiveDownloads()) {
            progressTracker.startUpdates()
        } else {
            progressTracker.stopUpdates()
            progressTracker.update()
        }
    }

    /*
    Called when the download manager removes a download.
     */
    protected open fun handleDownloadRemoved(download: Download) {
        progressTracker.removeTask(download.request.id)
        if (!progressTracker.hasActiveDownloads()) {
            progressTracker.stopUpdates()
        }
    }

    /*
    Called when the download manager encountered an error for a certain download request.
     */
    protected open fun handleDownloadFailed(download: Download, exception: Exception?) {
        // Any other reason reports DownloadFailed with the exception message, which is null when
        // no exception was given.
        when (download.failureReason) {
            // failure reason reported when the storage is insufficient
            1001 ->
                dispatchError(OfflineErrorCode.InsufficientStorage)
            else ->
                dispatchError(OfflineErrorCode.DownloadFailed, exception?.message, exception)
        }
    }

    override fun hasErrorState() = hasError

    override fun getDeleteOptionIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val thumbnailTrack = offlineContent.sourceConfig.thumbnailTrack
        val thumbnailOption = offlineContentOptions.thumbnailOption

        // Returns ["thumb"] only when the option and the track both exist and the action is
        // Delete. A null action returns an empty list through the early return. The id is not
        // prefixed with the content path.
        return when {
            thumbnailOption == null || thumbnailTrack == null -> listOf()
            (thumbnailOption.action ?: return listOf()) != OfflineOptionEntryAction.Delete -> listOf()
            else -> listOf("thumb")
        }
    }

    override fun getDownloadRequests(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val thumbnailTrack = offlineContent.sourceConfig.thumbnailTrack
        val thumbnailOption = offlineContentOptions.thumbnailOption

        // Builds one WebVTT request from the thumbnail URL only when the option and the track
        // exist and the action is Download. Its id is the content path followed by "thumb", and
        // its data is the serialized content.
        return when {
            thumbnailOption == null || thumbnailTrack == null -> listOf()
            else -> {
                val thumbnailRequestData = offlineContent.serializeDownloadRequest()
                when {
                    (thumbnailOption.action ?: return listOf()) != OfflineOptionEntryAction.Download -> listOf()
                    else -> listOf(
                        DownloadRequest.Builder(buildDownloadId("thumb"), Uri.parse(thumbnailTrack.url))
                            .setMimeType(ManifestMimeType.TextMimeType.WebVtt.mimeType)
                            .setData(thumbnailRequestData)
                            .build(),
                    )
                }
            }
        }
    }

    override fun setCallback(callback: OfflineDownloadCallback?) {
        this.callback = callback
    }

    /**
     * A ReentrantReadWriteLock cannot upgrade a read lock to a write lock. Any read holds this
     * thread has, for example when release is called from a callback inside a notify method, are
     * dropped first and taken back afterwards. If this thread already holds the write lock, reads
     * need no dropping.
     */
    override fun release() {
        val readLock = lock.readLock()
        val localReadHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0

        // Read locks held by this thread are given up so that the write lock can be taken.
        repeat(localReadHoldCount) { readLock.unlock() }

        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            // A second call returns at once, so release is idempotent.
            if (released) return

            released = true
            callback = null
            downloadManager.removeListener(downloadListener)
            downloadManager.removeOfflineStateListener(pauseListener)
            progressTracker.callback = null
            progressTracker.reset()
            progressTracker.quit()

            // Pending prepare and progress posts are discarded before the thread's looper quits.
            handler.removeCallbacksAndMessages(null)
            trackStateThread.quit()
            downloadHelper.release()
        } finally {
            // Read holds are taken again before the write lock is released, which the lock permits
            // as a downgrade, so the caller's read holds are restored.
            repeat(localReadHoldCount) { readLock.lock() }
            writeLock.unlock()
        }
    }

    private fun notifyDownloadChanged(download: Download) {
        // Event handlers share the read lock and may run together, while release waits until they
        // finish.
        lock.readLock().withLock {
            if (released) return
            handleDownloadChanged(download)
        }
    }

    private fun notifyDownloadRemoved(download: Download) {
        lock.readLock().withLock {
            if (released) return
            handleDownloadRemoved(download)
        }
    }

    private fun notifyDownloadFailed(download: Download, exception: Exception?) {
        lock.readLock().withLock {
            if (released) return
            handleDownloadFailed(download, exception)
        }
    }

    private fun scheduleProgressUpdate() {
        handler.post {
            // Nothing is emitted while the tracker reports zero progress.
            if (progressTracker.getProgress() > 0) {
                updateProgress()
            }
        }
    }

    /*
    Called by the download manager after its initialization.
     */
    private fun scheduleStartup() {
        // Manager initialization and preparation can finish in either order. Whichever finishes
        // second schedules the progress update: this method after preparation, or
        // completePreparation when the manager is already initialized.
        lock.readLock().withLock {
            if (released || !isDownloaded()) return

            scheduleProgressUpdate()
        }
    }

    open fun updateProgress() {
        progressTracker.update()
    }

    private fun notifyError(exception: Exception) {
        lock.readLock().withLock {
            if (released) return

            // A preparation failure marks the content as unprepared and in error before reporting
            // General with the exception's localized message.
            downloaded = false
            hasError = true
            dispatchError(OfflineErrorCode.General, exception.localizedMessage, exception)
        }
    }

    private fun completePreparation() {
        lock.readLock().withLock {
            if (released) return

            // Order matters: the subclass hook, then stored track states, then the replayed
            // downloads, and only then the prepared flags.
            onBeforePrepare()
            loadTrackStates()
            restoreDownloads()

            downloaded = true
            hasError = false

            if (downloadManager.isInitialized) {
                scheduleProgressUpdate()
            }
        }
    }

    private fun restoreDownloads() {
        try {
            // Each stored download is replayed with a null exception. Failed ones take the failed
            // path, which takes the read lock again reentrantly. An IOException is only printed,
            // and preparation still completes.
            val cursor = downloadManager.downloadIndex.getDownloads()
            cursor.use {
                if (cursor.moveToFirst()) {
                    do {
                        downloadListener.onDownloadChanged(downloadManager, cursor.download, null)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    protected fun notifyProgress(percentage: Float) {
        callback?.onProgress(percentage)
    }

    protected fun handleResumed() {
        if (!paused) return

        paused = false
        callback?.onResumed()
    }

    protected fun handlePaused() {
        if (paused) return

        paused = true
        callback?.onPaused()
    }

    protected fun notifyReady() {
        callback?.onReady()
    }

    protected fun handleComplete() {
        callback?.onComplete()
    }

    protected fun applyTrackState(trackState: TrackState): Boolean {
        // Only a DrmTrackKey sets downloadState, and the return value tells whether it did.
        return when (trackState.trackKey) {
            is DrmTrackKey -> {
                downloadState = toOfflineState(trackState.state)
                true
            }
            else -> false
        }
    }

    protected fun applyDownloadState(download: Download): Boolean {
        val oldState = downloadState

        // For example, Failed followed by STATE_QUEUED stays Failed and returns false.
        downloadState = toUpdatedState(oldState, download.state)

        return oldState != downloadState
    }

    /*
    Signals to the callback an offline error occurred.
     */
    protected fun dispatchError(errorCode: OfflineErrorCode, message: String? = null, exception: Exception? = null) {
        callback?.onError(errorCode, message, exception)
    }

    private fun buildDownloadId(id: String) =
        getContentId(id, offlineContent)

    /**
     * For example, StreamKey(0, 1, 2) gives the content path followed by "0:1:2".
     */
    protected fun getStreamId(streamKey: StreamKey) =
        buildDownloadId(getStreamKeyId(streamKey))

    protected abstract fun createDownloadHelper(dataSourceFactory: DataSource.Factory, context: Context): DownloadHelper
}
