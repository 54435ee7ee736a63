/*
 * Reports the combined download progress of a chosen set of task ids on one
 * BitmovinDownloadManager as a weighted percentage, delivered to callback on the main thread. A
 * dedicated handler thread runs update, which computes getProgress and, while active, schedules
 * itself again after updateIntervalMs. Calls from any other thread only post the runnable to that
 * thread. Each tracked download is weighted by DownloadStateMapper.priorityOf, and completed task
 * weight counts as 100 percent.
 */
package com.bitmovin.player.core.offline2

import android.os.Looper
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.download.BitmovinDownloadManager
import com.bitmovin.player.core.internal.ThreadingUtil

internal open class AllShowsListAdapter(
    private val downloadManager: BitmovinDownloadManager,
    private var updateIntervalMs: Long,
) : Runnable {
    open var callback: ((Float) -> Unit)? = null

    private val handlerThread = DownloadStateMapper.createHandlerThread("ProgressHandlerThread")

    /**
     * The thread must be started before threadHandler below is initialized, because its looper is
     * only available once it runs.
     */
    init {
        handlerThread.start()
    }

    private val mainHandler = DownloadStateMapper.createHandler(Looper.getMainLooper())
    private val threadHandler = DownloadStateMapper.createHandler(handlerThread.looper)
    private var taskIds = emptyList<String>()
    private var active = false

    @Synchronized
    open fun hasActiveDownloads(): Boolean {
        // Only downloads whose request id was added through addTask count, and only the
        // downloading and removing states make one active.
        val downloads = downloadManager.currentDownloads.filter { taskIds.contains(it.request.id) }
        return downloads.any {
            it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_REMOVING
        }
    }

    @Synchronized
    open fun hasTasks(): Boolean = taskIds.isNotEmpty()

    @Synchronized
    open fun quit() {
        handlerThread.quit()
    }

    @Synchronized
    open fun startUpdates() {
        active = true
        update()
    }

    @Synchronized
    open fun stopUpdates() {
        active = false
        threadHandler.removeCallbacks(this)
    }

    @Synchronized
    open fun update() {
        // Off the handler thread, update only posts itself; the work happens when run calls update
        // again on that thread.
        if (Looper.myLooper() != handlerThread.looper) {
            threadHandler.post(this)
            return
        }
        notifyProgress(getProgress().toFloat())
        if (active) {
            // Removing pending callbacks first keeps at most one scheduled update even when update
            // is called repeatedly.
            threadHandler.removeCallbacks(this)
            threadHandler.postDelayed(this, updateIntervalMs)
        }
    }

    override fun run() {
        update()
    }

    private fun notifyProgress(progress: Float) {
        ThreadingUtil.runOnMainThread(mainHandler) { callback?.invoke(progress) }
    }

    @Synchronized
    open fun addTask(taskId: String) {
        if (taskIds.contains(taskId)) return
        // Duplicate ids are ignored, and the list is replaced rather than changed in place.
        taskIds = taskIds.plus(taskId)
    }

    @Synchronized
    open fun removeTask(taskId: String) {
        if (!taskIds.contains(taskId)) return
        taskIds = taskIds.minus(taskId)
    }

    @Synchronized
    open fun getProgress(): Double {
        var completedWeight = 0
        var progress = 0.0

        // Completed tasks count as fully downloaded
        completedWeight += downloadManager.getCompletedTaskWeight()
        progress += completedWeight * 100.0

        val downloads = downloadManager.currentDownloads.filter { taskIds.contains(it.request.id) }
        downloads.forEach {
            val weight = DownloadStateMapper.priorityOf(it)
            completedWeight += weight
            // An unset percentage such as -1 counts as 0; for example, completed weight 10 plus
            // audio at 50 percent with weight 4 and text at -1 with weight 1 gives (1000 + 200 +
            // 0) / 15 = 80.
            progress += it.percentDownloaded.coerceAtLeast(0f) * weight
        }

        // With no completed weight and no tracked downloads the result is 0 rather than a division
        // by zero.
        if (completedWeight == 0) return 0.0
        return progress / completedWeight
    }

    @Synchronized
    open fun reset() {
        stopUpdates()
        // The handler thread keeps running; only quit stops it.
        taskIds = emptyList()
    }
}
