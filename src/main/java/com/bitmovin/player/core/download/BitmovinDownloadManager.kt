/*
 * Extends the download manager so that downloads run only while a license provider grants a
 * license, tasks can be resynced on request, and a pause or resume is stored and reported to
 * offline state listeners. Both companion providers must be assigned before the internal handler,
 * the requirements watcher or the requirements are created or read, because lateinit properties
 * throw when read unset. At start the stored manager state decides whether downloads begin paused
 * or resumed. Pause and resume calls record a pending transition, and the next onIdle or
 * onDownloadChanged callback stores it and notifies listeners. Completed downloads also update a
 * stored count and weight.
 */
package com.bitmovin.player.core.download

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloaderFactory
import androidx.media3.exoplayer.offline.WritableDownloadIndex
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import android.system.ErrnoException
import android.system.OsConstants
import androidx.media3.exoplayer.offline.DownloadProgress
import com.bitmovin.player.core.download2.BitmovinLicenseProvider
import com.bitmovin.player.core.download2.DownloadTaskStore
import com.bitmovin.player.core.download2.RequirementsProvider
import com.bitmovin.player.core.offline2.DownloadStateMapper
import com.bitmovin.player.core.storage.ManagerState
import java.io.File
import java.io.IOException

/**
 * The three File arguments back the stored manager state and the completed-task count and weight.
 */
open class BitmovinDownloadManager(
    context: Context,
    downloadIndex: WritableDownloadIndex,
    downloaderFactory: DownloaderFactory,
    downloadStateFile: File,
    completedTaskCountFile: File,
    completedTaskWeightFile: File
) : DownloadManager(context, downloadIndex, downloaderFactory), DownloadManager.Listener {
    /**
     * Holds the stored manager state and the completed-task count and weight across restarts.
     */
    private val stateStore : DownloadTaskStore

    /**
     * Internal handler that adds a license check, a sync message and its own final-state handling
     * for stopped download tasks.
     */
    private class CustomInternalHandler(
        thread: HandlerThread,
        downloadIndex: WritableDownloadIndex,
        downloaderFactory: DownloaderFactory,
        mainHandler: Handler,
        maxParallelDownloads: Int,
        minRetryCount: Int,
        paused: Boolean,
        private val licenseProvider: BitmovinLicenseProvider
    ) : InternalHandler(
        thread, downloadIndex, downloaderFactory, mainHandler, maxParallelDownloads, minRetryCount, paused
    ) {
        override fun canDownloadsRun(): Boolean {
            // The license is checked first, so when it is not granted the base conditions are
            // never consulted and no download runs.
            return this.licenseProvider.isLicenseGranted() && super.canDownloadsRun()
        }

        override fun handleCustomMessage(message: Message) {
            // Only SYNC_TASKS is handled here; every other custom message falls through to the
            // base handler.
            when (message.what) {
                // SYNC_TASKS is the message that requestSync sends.
                SYNC_TASKS -> syncTasks()
                else -> super.handleCustomMessage(message)
            }
        }

        // Custom extension of onDownloadTaskStopped:
        //   - determines the correct final state
        //   - creates an updated download object with it
        //   - persists the download using downloadIndex
        //   - notifies listeners using mainHandler
        override fun onDownloadTaskStopped(download: Download, exception: Exception?) {
            // A null exception means the download completed, otherwise it failed. A failure for
            // want of storage space (ENOSPC) gets failure reason 1001, so it can be told apart from
            // FAILURE_REASON_UNKNOWN. The end time is now.
            val updatedDownload = Download(
                download.request,
                if (exception == null) Download.STATE_COMPLETED else Download.STATE_FAILED,
                download.startTimeMs,
                System.currentTimeMillis(),
                download.contentLength,
                download.stopReason,
                if (exception == null) Download.FAILURE_REASON_NONE else if (generateSequence<Throwable>(exception) { it.cause }
                        .any { it is ErrnoException && it.errno == OsConstants.ENOSPC }
                ) 1001 else Download.FAILURE_REASON_UNKNOWN,
                DownloadProgress().also { it.bytesDownloaded = download.bytesDownloaded; it.percentDownloaded = download.percentDownloaded }
            )

            // The finished download leaves the in-memory list before the update is built, so
            // listeners get a list of the remaining downloads only.
            downloads.removeAt(getDownloadIndex(updatedDownload.request.id))
            // A failed index write is only logged; the update is still posted to the main handler.
            try {
                downloadIndex.putDownload(updatedDownload)
            } catch (e: IOException) {
                Log.e("Bitmovin", "Failed to update index.", e)
            }

            // ArrayList copies the list, so later changes on the internal thread do not alter what
            // the main thread receives.
            val update = DownloadUpdate(updatedDownload, false, ArrayList(downloads), exception)
            mainHandler.obtainMessage(3, update).sendToTarget()
        }

    }

    /**
     * Shared by every instance; these providers are read by createInternalHandler,
     * createRequirementsWatcher, getRequirements and setRequirements.
     */
    companion object BitmovinDownloadManagerCompanion {
        private const val SYNC_TASKS = 1001
        lateinit var bitmovinLicenseProvider: BitmovinLicenseProvider
        lateinit var bitmovinRequirementsProvider: RequirementsProvider
    }

    /**
     * Pending pause transition: Paused or Resumed marks a request that onIdle or onDownloadChanged
     * later settles back to None after storing the state and notifying listeners.
     */
    private var state: DownloadPauseState = DownloadPauseState.None

    private val offlineStateListeners: MutableSet<OfflineStateListener>

    init {
        stateStore = DownloadTaskStore(completedTaskCountFile, completedTaskWeightFile, downloadStateFile)
        offlineStateListeners = HashSet()

        // A stored Suspended state starts the manager paused and any other stored state resumes
        // it; with state still None, each call reaches the base only when downloadsPaused differs
        // from the wanted value.
        val state = this.stateStore.getState()
        if (state == ManagerState.Suspended) {
            this@BitmovinDownloadManager.pauseDownloads()
        } else {
            this@BitmovinDownloadManager.resumeDownloads()
        }

        // The manager listens to itself, so its own onDownloadChanged and onIdle below run for its
        // download events.
        addListener(this)
    }

    /**
     * Calls onPaused on every registered listener; the set is a HashSet, so the call order is not
     * fixed.
     */
    private fun notifyListenersSuspended() {
        val stateListeners = this.offlineStateListeners
        val cidx = stateListeners.iterator()

        while (cidx.hasNext()) {
            cidx.next().onPaused()
        }
    }

    /**
     * Calls onResumed on every registered listener, in no fixed order.
     */
    private fun notifyListenersResumed() {
        val stateListeners = this.offlineStateListeners
        val cidx = stateListeners.iterator()

        while (cidx.hasNext()) {
            cidx.next().onResumed()
        }
    }

    open fun getCompletedTaskCount(): Int {
        return stateStore.getCompletedTaskCount()
    }

    open fun getCompletedTaskWeight(): Int {
        return stateStore.getCompletedTaskWeight()
    }

    /**
     * Counts the message as pending, then posts SYNC_TASKS to the internal thread, where
     * CustomInternalHandler runs syncTasks.
     */
    fun requestSync() {
        pendingMessages++
        internalHandler.sendEmptyMessage(SYNC_TASKS)
    }

    /**
     * Supplies the license-aware handler with the current parallel limit, retry count and paused
     * flag, plus the companion's license provider.
     */
    override fun createInternalHandler(
        internalThread: HandlerThread,
        downloadIndex: WritableDownloadIndex,
        downloaderFactory: DownloaderFactory,
        mainHandler: Handler
    ): InternalHandler {
        return CustomInternalHandler(
            internalThread,
            downloadIndex,
            downloaderFactory,
            mainHandler,
            maxParallelDownloads,
            minRetryCount,
            downloadsPaused,
            bitmovinLicenseProvider
        )
    }

    /**
     * The requirements argument is not used; the provider builds the watcher from the context and
     * listener alone.
     */
    override fun createRequirementsWatcher(
        context: Context,
        requirementsListener: RequirementsWatcher.Listener,
        requirements: Requirements
    ): RequirementsWatcher {
        return bitmovinRequirementsProvider.createRequirementsWatcher(context, requirementsListener)
    }

    fun persistState() {
        stateStore.reload()
    }

    /**
     * Replaces the watcher and passes the new watcher's starting state to
     * onRequirementsStateChanged right away, so the manager applies the current requirements
     * without waiting for a later change.
     */
    fun restartRequirementsWatcher() {
        val context = this.context
        val requirementsListener = this.requirementsListener
        requirementsWatcher.stop()
        requirementsWatcher = createRequirementsWatcher(context, requirementsListener, this.requirements)
        val state = requirementsWatcher.start()
        onRequirementsStateChanged(requirementsWatcher, state)
    }

    @Override
    // Custom extension of getRequirements to pull current values from our provider
    override fun getRequirements() : Requirements {
        return bitmovinRequirementsProvider.requirements
    }

    // Notifications
    @Override
    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        synchronized(state) {
            if (state == DownloadPauseState.Resumed) {
                state = DownloadPauseState.None
                stateStore.setState(ManagerState.Resumable)
                notifyListenersResumed()
            }
        }
        // Every completed download adds one to the count and its weight to the completed weight.
        when (download.state) {
            Download.STATE_COMPLETED -> {
                stateStore.incrementCompletedTaskCount()
                // The weight added is the priority DownloadStateMapper reports for the download.
                stateStore.addCompletedTaskWeight(DownloadStateMapper.priorityOf(download))
            }
        }
    }

    @Override
    override fun onIdle(downloadManager: DownloadManager) {
        synchronized(state) {
            if (state == DownloadPauseState.Paused) {
                state = DownloadPauseState.None
                stateStore.setState(ManagerState.Suspended)
                notifyListenersSuspended()
            }
        }
    }

    // Pausing & Resuming
    override fun pauseDownloads() {
        synchronized(state) {
            state = when (state) {
                DownloadPauseState.None -> {
                    if (downloadsPaused) return
                    DownloadPauseState.Paused
                }
                DownloadPauseState.Resumed -> {
                    DownloadPauseState.None
                }
                DownloadPauseState.Paused -> {
                    return
                }
            }
            super.pauseDownloads()
        }

    }

    /**
     * Mirrors pauseDownloads: from None with downloads paused it marks Resumed and resumes the
     * base; a pending pause is cancelled to None and the base still resumes; a repeated resume
     * returns early.
     */
    override fun resumeDownloads() {
        synchronized(state) {
            state = when (state) {
                DownloadPauseState.None -> {
                    if (!downloadsPaused) return
                    DownloadPauseState.Resumed
                }
                DownloadPauseState.Resumed -> {
                    return
                }
                DownloadPauseState.Paused -> {
                    DownloadPauseState.None
                }
            }
            super.resumeDownloads()
        }
    }

    @Override
    override fun setRequirements(requirements: Requirements) {
        val context = this.context
        bitmovinRequirementsProvider.updateRequirements(requirements, context)
    }

    /**
     * Returns false when the listener is already registered, since the set holds each listener
     * once.
     */
    open fun addOfflineStateListener(offlineStateListener: OfflineStateListener): Boolean {
        return this.offlineStateListeners.add(offlineStateListener)
    }

    /**
     * Returns false when the listener was not registered.
     */
    open fun removeOfflineStateListener(offlineStateListener: OfflineStateListener): Boolean {
        return this.offlineStateListeners.remove(offlineStateListener)
    }
}
