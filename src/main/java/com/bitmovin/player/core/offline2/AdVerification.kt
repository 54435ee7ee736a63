/*
 * Keeps one BitmovinDownloadManager per absolute content directory, all sharing a single
 * segment-download thread pool and a single requirements watcher. getOrCreateManager builds a
 * manager the first time a directory is requested and attaches every listener in the shared set.
 * Later addListener and removeListener calls change both that set and every existing manager. The
 * aggregate properties fold over all managers while holding the managers lock. The init block
 * makes this object a listener of every manager and their license and requirements provider, so
 * requirements changes from the one shared watcher are fanned out to each registered watcher
 * listener and to requirementsScheduler.
 */
package com.bitmovin.player.core.offline2

import android.content.Context
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.core.database.OfflineDatabaseProvider
import com.bitmovin.player.core.datasource2.HttpDataSourceFactories
import com.bitmovin.player.core.datasource2.WarningHttpDataSourceFactory
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.download.BitmovinDownloadManager
import com.bitmovin.player.core.download.CachingDownloaderFactory
import com.bitmovin.player.core.download.DatabaseDownloadIndex
import com.bitmovin.player.core.download.DownloadManagerFactory
import com.bitmovin.player.core.download2.BitmovinLicenseProvider
import com.bitmovin.player.core.download2.RequirementsProvider
import com.bitmovin.player.core.offline.contentPath
import com.bitmovin.player.core.offline.ctnFile
import com.bitmovin.player.core.offline.dataFile
import com.bitmovin.player.core.offline.stateFile
import com.bitmovin.player.core.offline.wctnFile
import com.bitmovin.player.core.offline6.RequirementsScheduler
import com.bitmovin.player.core.scheduler.GuardedRequirementsWatcher
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object AdVerification : BitmovinLicenseProvider, DownloadManager.Listener, RequirementsProvider {
    private val managers = HashMap<File, BitmovinDownloadManager>()
    private val listeners = HashSet<DownloadManager.Listener>()
    /**
     * Core and maximum size start equal and the queue is unbounded, so at most
     * maxSimultaneousSegmentDownloads segment tasks run at once across all managers, and further
     * tasks wait in the queue instead of starting new threads.
     */
    private val executor = OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads.let { maxSimultaneousSegmentDownloads ->
        ThreadPoolExecutor(
            maxSimultaneousSegmentDownloads,
            maxSimultaneousSegmentDownloads,
            5,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
        )
    }
    /**
     * When set, it is notified of each requirements state change after the per-manager watcher
     * listeners; null means no scheduler is told.
     */
    var requirementsScheduler: RequirementsScheduler? = null

    val currentDownloads: List<Download>
        get() = synchronized(managers) {
            managers.values.flatMap { it.currentDownloads }
        }

    val hasActiveDownloads: Boolean
        get() = synchronized(managers) {
            managers.values.any { it.currentDownloads.isNotEmpty() }
        }

    val notMetRequirements: Int
        get() = synchronized(managers) {
            // Bitwise OR of the managers' unmet-requirement flags, so flags 1 and 4 from two
            // managers give 5; with no managers the result is 0.
            managers.values.fold(0) { acc, manager -> acc or manager.notMetRequirements }
        }

    val allManagersIdle: Boolean
        get() = synchronized(managers) {
            // With no managers this is true, since all over an empty collection holds.
            managers.values.all { it.isIdle }
        }

    val anyWaitingForRequirements: Boolean
        get() = synchronized(managers) {
            // With no managers this is false.
            managers.values.any { it.isWaitingForRequirements }
        }

    val completedTaskCount: Int
        get() = synchronized(managers) {
            managers.values.sumOf { it.getCompletedTaskCount() }
        }

    fun requestSyncAll() {
        synchronized(managers) {
            managers.values.forEach { it.requestSync() }
        }
    }

    fun persistAll() {
        synchronized(managers) {
            managers.values.forEach { it.persistState() }
        }
    }

    fun getOrCreateManager(
        offlineContent: OfflineContent,
        context: Context,
        userAgent: String,
        warningCallback: SourceWarningCallback = SourceWarningCallback { _, _ -> },
    ): BitmovinDownloadManager {
        return synchronized(managers) {
            // The absolute directory is the map key, so relative and absolute spellings of the
            // same content path resolve to the same manager.
            val directory = getDownloadDirectory(offlineContent)
            if (!managers.containsKey(directory)) {
                // Only the application context is passed on, so the long-lived manager does not
                // keep the caller's context.
                createManager(offlineContent, context.applicationContext, userAgent, warningCallback)
            }
            // The entry exists here because createManager stores the new manager under the same
            // directory key while this lock is still held.
            managers[directory]!!
        }
    }

    private fun createManager(
        content: OfflineContent,
        context: Context,
        userAgent: String,
        warningCallback: SourceWarningCallback,
    ) {
        // Each manager gets a cache for its content's data file, a caching downloader factory that
        // fetches over HTTP through the warning callback, and downloads on the shared executor.
        val provider = OfflineDatabaseProvider(context)
        val cache = CacheFactory.getCache(content.dataFile, context)
        val cachingFactory = CachingDownloaderFactory(
            content = content,
            cache = cache,
            upstreamFactory = WarningHttpDataSourceFactory(
                null,
                warningCallback = warningCallback,
                httpDataSourceFactory = HttpDataSourceFactories.createDefaultFactory(userAgent),
            ),
            executorService = executor,
        )
        val manager = DownloadManagerFactory.createDownloadManager(
            context = context,
            index = DatabaseDownloadIndex(provider, content.contentPath),
            downloaderFactory = cachingFactory,
            stateFile = content.stateFile,
            ctnFile = content.ctnFile,
            wctnFile = content.wctnFile,
        )
        // Callers hold the managers lock, so storing the manager and then taking the listeners
        // lock keeps the same managers-then-listeners lock order as addListener and
        // removeListener.
        managers[getDownloadDirectory(content)] = manager
        synchronized(listeners) {
            listeners.forEach { manager.addListener(it) }
        }
    }

    override fun isLicenseGranted() = OfflineLicenseStore.isEnabled()

    fun removeListener(downloadManagerListener: DownloadManager.Listener) {
        // Locks are taken in the same order as in addListener and createManager, so no two of
        // these paths wait on each other in opposite order.
        synchronized(managers) { synchronized(listeners) {
            listeners.remove(downloadManagerListener)
            managers.forEach { (_, manager) ->
                manager.removeListener(downloadManagerListener)
            }
        } }
    }

    private fun getDownloadDirectory(content: OfflineContent) = File(content.contentPath).absoluteFile

    fun addListener(downloadManagerListener: DownloadManager.Listener) {
        synchronized(managers) { synchronized(listeners) {
            listeners.add(downloadManagerListener)
            managers.forEach { (_, manager) ->
                manager.addListener(downloadManagerListener)
            }
        } }
    }

    private var requirementsWatcher: RequirementsWatcher? = null
    private val watcherListeners = HashSet<RequirementsWatcher.Listener>()
    private val lock = ReentrantLock()

    init {
        // This object listens to every manager and serves as their license and requirements provider
        listeners.add(this)
        BitmovinDownloadManager.bitmovinLicenseProvider = this
        BitmovinDownloadManager.bitmovinRequirementsProvider = this
    }

    override fun createRequirementsWatcher(
        context: Context,
        requirementsWatcherListener: RequirementsWatcher.Listener,
    ): RequirementsWatcher {
        watcherListeners.add(requirementsWatcherListener)

        lock.withLock {
            // The first caller creates the watcher and later callers share it whatever context
            // they pass; its only listener is watcherListener, which fans each change out to all
            // registered listeners.
            if (requirementsWatcher == null) {
                requirementsWatcher = GuardedRequirementsWatcher(
                    context.applicationContext,
                    watcherListener,
                    requirements,
                )
            }
            return requirementsWatcher!!
        }
    }

    /**
     * Watcher listeners are notified before the scheduler.
     */
    private fun notifyRequirementsChanged(requirementsWatcher: RequirementsWatcher, requirementsState: Int) {
        watcherListeners.forEach { it.onRequirementsStateChanged(requirementsWatcher, requirementsState) }
        requirementsScheduler?.onRequirementsStateChanged(requirementsWatcher, requirementsState)
    }

    private val watcherListener =
        RequirementsWatcher.Listener { requirementsWatcher, requirementsState ->
            notifyRequirementsChanged(requirementsWatcher, requirementsState)
        }

    /**
     * Falls back to BitmovinDownloadService.DEFAULT_REQUIREMENTS until a watcher exists.
     */
    override val requirements get() = requirementsWatcher?.requirements ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS

    override fun updateRequirements(requirements: Requirements, context: Context) {
        lock.withLock {
            // A null watcher compares unequal, so the first call always creates one; equal
            // requirements leave the current watcher and the managers untouched.
            if (requirements != requirementsWatcher?.requirements) {
                requirementsWatcher?.stop()
                requirementsWatcher = GuardedRequirementsWatcher(
                    context.applicationContext,
                    watcherListener,
                    requirements,
                )
                // Each manager is told to restart its requirements watcher after the shared one
                // has been replaced.
                managers.forEach { (_, manager) ->
                    manager.restartRequirementsWatcher()
                }
            }
            // The pool is resized to the current config on every call, even when the requirements
            // did not change.
            val maxSimultaneousSegmentDownloads = OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads
            // The core pool size must never exceed the maximum pool size
            if (maxSimultaneousSegmentDownloads > executor.maximumPoolSize) {
                // Growing from 2 to 4 raises the maximum to 4 first, so setting the core size to 4
                // is never above the maximum.
                executor.maximumPoolSize = maxSimultaneousSegmentDownloads
                executor.corePoolSize = maxSimultaneousSegmentDownloads
            } else {
                // Shrinking from 4 to 2 lowers the core size to 2 first, so the maximum is never
                // set below the core size.
                executor.corePoolSize = maxSimultaneousSegmentDownloads
                executor.maximumPoolSize = maxSimultaneousSegmentDownloads
            }
        }
    }
}
