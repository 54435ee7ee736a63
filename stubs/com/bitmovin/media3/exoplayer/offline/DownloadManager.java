/*
 * Stand-in for the player fork's opened media3 DownloadManager (com.bitmovin.media3.exoplayer.offline), which no
 * registry serves: androidx.media3 1.8.0 keeps its DownloadManager final and its internal handler private. Own code
 * written from its callers only (core.download.BitmovinDownloadManager subclasses it and its InternalHandler; the
 * DownloadService stand-in, offline2.AdVerification, OfflineDownloader and AllShowsListAdapter call it); every other
 * type is androidx.media3's. It loads the downloads from the WritableDownloadIndex on an internal HandlerThread, runs one
 * androidx Downloader a thread for each queued download while canDownloadsRun() (not paused, requirements met; the
 * subclass adds the licence), keeps their progress, ends each task through onDownloadTaskStopped and tells the
 * listeners on the thread that made the manager.
 */
package com.bitmovin.media3.exoplayer.offline;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadIndex;
import androidx.media3.exoplayer.offline.DownloadProgress;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.Downloader;
import androidx.media3.exoplayer.offline.DownloaderFactory;
import androidx.media3.exoplayer.offline.WritableDownloadIndex;
import androidx.media3.exoplayer.scheduler.Requirements;
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadManager {

    /** Told on the manager's thread. */
    public interface Listener {
        default void onInitialized(DownloadManager downloadManager) {}

        default void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {}

        default void onDownloadRemoved(DownloadManager downloadManager, Download download) {}

        /** Nothing is downloading and no message is pending (all done, or nothing may run now). */
        default void onIdle(DownloadManager downloadManager) {}
    }

    private static final String TAG = "DownloadManager";

    // Messages to the manager's thread; 3 is also what BitmovinDownloadManager's handler sends its updates as.
    private static final int MSG_INITIALIZED = 1;
    private static final int MSG_PROCESSED = 2;
    private static final int MSG_DOWNLOAD_UPDATE = 3;

    // Messages to the internal thread; any other goes to handleCustomMessage (BitmovinDownloadManager sends 1001).
    private static final int MSG_INITIALIZE = 1;
    private static final int MSG_SET_DOWNLOADS_PAUSED = 2;
    private static final int MSG_SET_NOT_MET_REQUIREMENTS = 3;
    private static final int MSG_ADD_DOWNLOAD = 4;
    private static final int MSG_REMOVE_DOWNLOAD = 5;
    private static final int MSG_TASK_STOPPED = 6;
    private static final int MSG_CONTENT_LENGTH_CHANGED = 7;

    protected final Context context;
    protected final RequirementsWatcher.Listener requirementsListener = this::onRequirementsStateChanged;
    protected RequirementsWatcher requirementsWatcher;
    protected final InternalHandler internalHandler;
    /** Messages sent to the internal handler that it has not yet reported back as processed. */
    protected int pendingMessages;
    protected int maxParallelDownloads = 3;
    protected int minRetryCount = 5;
    protected boolean downloadsPaused;

    private final WritableDownloadIndex downloadIndex;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private List<Download> downloads = Collections.emptyList();
    private int notMetRequirements;
    private int activeTaskCount;
    private boolean initialized;
    private boolean idle;

    public DownloadManager(Context context, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory) {
        this.context = context.getApplicationContext();
        this.downloadIndex = downloadIndex;
        Handler mainHandler = Util.createHandlerForCurrentOrMainLooper(this::handleMainMessage);
        HandlerThread internalThread = new HandlerThread("DownloadManager");
        internalThread.start();
        internalHandler = createInternalHandler(internalThread, downloadIndex, downloaderFactory, mainHandler);
        requirementsWatcher = createRequirementsWatcher(context, requirementsListener, new Requirements(Requirements.NETWORK));
        notMetRequirements = requirementsWatcher.start();
        pendingMessages = 1;
        internalHandler.obtainMessage(MSG_INITIALIZE, notMetRequirements, 0).sendToTarget();
    }

    protected InternalHandler createInternalHandler(
            HandlerThread internalThread, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory, Handler mainHandler) {
        return new InternalHandler(internalThread, downloadIndex, downloaderFactory, mainHandler,
                maxParallelDownloads, minRetryCount, downloadsPaused);
    }

    protected RequirementsWatcher createRequirementsWatcher(
            Context context, RequirementsWatcher.Listener requirementsListener, Requirements requirements) {
        return new RequirementsWatcher(context, requirementsListener, requirements);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isIdle() {
        return activeTaskCount == 0 && pendingMessages == 0;
    }

    /** Whether a queued download waits only because the requirements are not met. */
    public boolean isWaitingForRequirements() {
        if (downloadsPaused || notMetRequirements == 0) {
            return false;
        }
        for (Download download : downloads) {
            if (download.state == Download.STATE_QUEUED) {
                return true;
            }
        }
        return false;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public Requirements getRequirements() {
        return requirementsWatcher.getRequirements();
    }

    public void setRequirements(Requirements requirements) {
        if (requirements.equals(requirementsWatcher.getRequirements())) {
            return;
        }
        requirementsWatcher.stop();
        requirementsWatcher = createRequirementsWatcher(context, requirementsListener, requirements);
        onRequirementsStateChanged(requirementsWatcher, requirementsWatcher.start());
    }

    public int getNotMetRequirements() {
        return notMetRequirements;
    }

    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    /** The downloads that are not completed or failed, as last reported by the internal thread. */
    public List<Download> getCurrentDownloads() {
        return downloads;
    }

    public void pauseDownloads() {
        setDownloadsPaused(true);
    }

    public void resumeDownloads() {
        setDownloadsPaused(false);
    }

    public void addDownload(DownloadRequest request) {
        pendingMessages++;
        internalHandler.obtainMessage(MSG_ADD_DOWNLOAD, request).sendToTarget();
    }

    public void removeDownload(String id) {
        pendingMessages++;
        internalHandler.obtainMessage(MSG_REMOVE_DOWNLOAD, id).sendToTarget();
    }

    /**
     * Every call sends a message to the internal thread, even when the flags are the same as
     * before, and no listener is told. androidx.media3 tells each listener through
     * onRequirementsStateChanged and messages the internal thread only when the flags differ.
     */
    protected void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements) {
        this.notMetRequirements = notMetRequirements;
        pendingMessages++;
        internalHandler.obtainMessage(MSG_SET_NOT_MET_REQUIREMENTS, notMetRequirements, 0).sendToTarget();
    }

    /**
     * Listeners are not told that pausing changed, whereas androidx.media3 calls
     * onDownloadsPausedChanged on each of them.
     */
    private void setDownloadsPaused(boolean paused) {
        if (downloadsPaused == paused) {
            return;
        }
        downloadsPaused = paused;
        pendingMessages++;
        internalHandler.obtainMessage(MSG_SET_DOWNLOADS_PAUSED, paused ? 1 : 0, 0).sendToTarget();
    }

    @SuppressWarnings("unchecked")
    private boolean handleMainMessage(Message message) {
        switch (message.what) {
            case MSG_INITIALIZED:
                initialized = true;
                downloads = Collections.unmodifiableList((List<Download>) message.obj);
                for (Listener listener : listeners) {
                    listener.onInitialized(this);
                }
                break;
            case MSG_PROCESSED:
                pendingMessages -= message.arg1;
                activeTaskCount = message.arg2;
                break;
            case MSG_DOWNLOAD_UPDATE:
                DownloadUpdate update = (DownloadUpdate) message.obj;
                downloads = Collections.unmodifiableList(update.downloads);
                for (Listener listener : listeners) {
                    if (update.isRemove) {
                        listener.onDownloadRemoved(this, update.download);
                    } else {
                        listener.onDownloadChanged(this, update.download, update.finalException);
                    }
                }
                break;
            default:
                return false;
        }
        // onIdle once each time the manager becomes idle.
        boolean wasIdle = idle;
        idle = isIdle();
        if (idle && !wasIdle) {
            for (Listener listener : listeners) {
                listener.onIdle(this);
            }
        }
        return true;
    }

    /** One download's new state, with the list of current downloads after it, for the manager's thread. */
    protected static final class DownloadUpdate {
        public final Download download;
        public final boolean isRemove;
        public final List<Download> downloads;
        @Nullable public final Exception finalException;

        public DownloadUpdate(Download download, boolean isRemove, List<Download> downloads, @Nullable Exception finalException) {
            this.download = download;
            this.isRemove = isRemove;
            this.downloads = downloads;
            this.finalException = finalException;
        }
    }

    /** Runs on the internal thread: owns the current downloads and their tasks. */
    protected static class InternalHandler extends Handler {
        protected final WritableDownloadIndex downloadIndex;
        protected final Handler mainHandler;
        /** The downloads that are not completed or failed. */
        protected final ArrayList<Download> downloads = new ArrayList<>();

        private final DownloaderFactory downloaderFactory;
        private final int maxParallelDownloads;
        private final int minRetryCount;
        private final HashMap<String, Task> activeTasks = new HashMap<>();
        private boolean downloadsPaused;
        private int notMetRequirements;

        public InternalHandler(HandlerThread thread, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory,
                Handler mainHandler, int maxParallelDownloads, int minRetryCount, boolean downloadsPaused) {
            super(thread.getLooper());
            this.downloadIndex = downloadIndex;
            this.downloaderFactory = downloaderFactory;
            this.mainHandler = mainHandler;
            this.maxParallelDownloads = maxParallelDownloads;
            this.minRetryCount = minRetryCount;
            this.downloadsPaused = downloadsPaused;
        }

        @Override
        public void handleMessage(Message message) {
            int processed = 1;
            switch (message.what) {
                case MSG_INITIALIZE:
                    notMetRequirements = message.arg1;
                    initialize();
                    break;
                case MSG_SET_DOWNLOADS_PAUSED:
                    downloadsPaused = message.arg1 != 0;
                    syncTasks();
                    break;
                case MSG_SET_NOT_MET_REQUIREMENTS:
                    notMetRequirements = message.arg1;
                    syncTasks();
                    break;
                case MSG_ADD_DOWNLOAD:
                    addDownload((DownloadRequest) message.obj);
                    break;
                case MSG_REMOVE_DOWNLOAD:
                    removeDownload((String) message.obj);
                    break;
                case MSG_TASK_STOPPED:
                    processed = 0;
                    onTaskStopped((Task) message.obj);
                    break;
                case MSG_CONTENT_LENGTH_CHANGED:
                    onContentLengthChanged((Task) message.obj);
                    return;
                default:
                    handleCustomMessage(message);
                    break;
            }
            mainHandler.obtainMessage(MSG_PROCESSED, processed, activeTasks.size()).sendToTarget();
        }

        /** Messages of subclasses; this one knows none. */
        protected void handleCustomMessage(Message message) {
            Log.w(TAG, "Unknown message " + message.what);
        }

        protected boolean canDownloadsRun() {
            return !downloadsPaused && notMetRequirements == 0;
        }

        /** Starts the tasks that may run now and stops those that may not. */
        protected void syncTasks() {
            int running = 0;
            for (Task task : activeTasks.values()) {
                if (!task.isRemove) {
                    running++;
                }
            }
            for (int i = 0; i < downloads.size(); i++) {
                Download download = downloads.get(i);
                Task task = activeTasks.get(download.request.id);
                if (download.state == Download.STATE_REMOVING || download.state == Download.STATE_RESTARTING) {
                    if (task == null) {
                        startTask(download, true);
                    } else if (!task.isRemove) {
                        task.cancel();
                    }
                } else if (download.state == Download.STATE_QUEUED || download.state == Download.STATE_DOWNLOADING) {
                    boolean canRun = canDownloadsRun();
                    if (task == null && canRun && running < maxParallelDownloads) {
                        running++;
                        startTask(download, false);
                    } else if (task != null && !canRun && !task.canceled) {
                        task.cancel();
                        putDownload(copyOf(download, Download.STATE_QUEUED, download.contentLength, progressOf(download)));
                    }
                }
            }
        }

        /** A download task ended by itself (not cancelled): the download is completed, or failed with the exception. */
        protected void onDownloadTaskStopped(Download download, @Nullable Exception finalException) {
            Download stopped = new Download(download.request,
                    finalException == null ? Download.STATE_COMPLETED : Download.STATE_FAILED,
                    download.startTimeMs, System.currentTimeMillis(), download.contentLength, download.stopReason,
                    finalException == null ? Download.FAILURE_REASON_NONE : Download.FAILURE_REASON_UNKNOWN,
                    progressOf(download));
            downloads.remove(getDownloadIndex(download.request.id));
            try {
                downloadIndex.putDownload(stopped);
            } catch (IOException e) {
                Log.e(TAG, "Failed to update index.", e);
            }
            mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                    new DownloadUpdate(stopped, false, new ArrayList<>(downloads), finalException)).sendToTarget();
        }

        /** Position of the download with this id in [downloads], or -1. */
        protected int getDownloadIndex(String id) {
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).request.id.equals(id)) {
                    return i;
                }
            }
            return -1;
        }

        private void initialize() {
            try {
                downloadIndex.setDownloadingStatesToQueued();
                try (DownloadCursor cursor = downloadIndex.getDownloads(Download.STATE_QUEUED, Download.STATE_STOPPED,
                        Download.STATE_DOWNLOADING, Download.STATE_REMOVING, Download.STATE_RESTARTING)) {
                    while (cursor.moveToNext()) {
                        downloads.add(cursor.getDownload());
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to load index.", e);
                downloads.clear();
            }
            mainHandler.obtainMessage(MSG_INITIALIZED, new ArrayList<>(downloads)).sendToTarget();
            syncTasks();
        }

        private void addDownload(DownloadRequest request) {
            int index = getDownloadIndex(request.id);
            Download download = index >= 0 ? downloads.get(index) : loadDownload(request.id);
            long now = System.currentTimeMillis();
            if (download == null) {
                putDownload(new Download(request, Download.STATE_QUEUED, now, now, C.LENGTH_UNSET,
                        Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE, new DownloadProgress()));
            } else if (download.state == Download.STATE_REMOVING || download.state == Download.STATE_RESTARTING) {
                // Downloaded again once the removal has ended.
                putDownload(new Download(download.request.copyWithMergedRequest(request), Download.STATE_RESTARTING,
                        now, now, C.LENGTH_UNSET, download.stopReason, Download.FAILURE_REASON_NONE, new DownloadProgress()));
            } else {
                boolean ended = download.isTerminalState();
                // A stopped download stays stopped here and keeps its stop reason, progress and
                // content length, so adding it again never starts it. androidx.media3 adds a
                // download with no stop reason, which queues it again, clears the stop reason and
                // unsets its length.
                putDownload(new Download(download.request.copyWithMergedRequest(request),
                        ended ? Download.STATE_QUEUED : download.state, ended ? now : download.startTimeMs, now,
                        ended ? C.LENGTH_UNSET : download.contentLength, download.stopReason, Download.FAILURE_REASON_NONE,
                        ended ? new DownloadProgress() : progressOf(download)));
            }
            syncTasks();
        }

        private void removeDownload(String id) {
            int index = getDownloadIndex(id);
            Download download = index >= 0 ? downloads.get(index) : loadDownload(id);
            if (download == null) {
                Log.e(TAG, "Failed to remove nonexistent download: " + id);
                return;
            }
            putDownload(copyOf(download, Download.STATE_REMOVING, download.contentLength, progressOf(download)));
            syncTasks();
        }

        private void startTask(Download download, boolean isRemove) {
            Task task = new Task(download.request, downloaderFactory.createDownloader(download.request), isRemove,
                    minRetryCount, progressOf(download), this);
            activeTasks.put(download.request.id, task);
            if (!isRemove) {
                putDownload(copyOf(download, Download.STATE_DOWNLOADING, download.contentLength, task.progress));
            }
            task.start();
        }

        private void onTaskStopped(Task task) {
            String id = task.request.id;
            activeTasks.remove(id);
            int index = getDownloadIndex(id);
            if (index >= 0) {
                Download download = downloads.get(index);
                if (task.isRemove) {
                    if (download.state == Download.STATE_RESTARTING) {
                        // Once the removal ends, a restarting download is always queued, whatever
                        // its stop reason. androidx.media3 makes it stopped when its stop reason
                        // is not none.
                        putDownload(copyOf(download, Download.STATE_QUEUED, C.LENGTH_UNSET, new DownloadProgress()));
                    } else {
                        downloads.remove(index);
                        try {
                            downloadIndex.removeDownload(id);
                        } catch (IOException e) {
                            Log.e(TAG, "Failed to remove from index.", e);
                        }
                        mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                                new DownloadUpdate(download, true, new ArrayList<>(downloads), null)).sendToTarget();
                    }
                } else if (!task.canceled) {
                    onDownloadTaskStopped(download, task.finalException);
                }
            }
            syncTasks();
        }

        private void onContentLengthChanged(Task task) {
            int index = getDownloadIndex(task.request.id);
            if (index >= 0 && activeTasks.get(task.request.id) == task && !task.isRemove) {
                Download download = downloads.get(index);
                putDownload(copyOf(download, download.state, task.contentLength, task.progress));
            }
        }

        @Nullable
        private Download loadDownload(String id) {
            try {
                return downloadIndex.getDownload(id);
            } catch (IOException e) {
                Log.e(TAG, "Failed to load download: " + id, e);
                return null;
            }
        }

        /** Stores the download in the list and the index and tells the manager's thread. */
        private void putDownload(Download download) {
            int index = getDownloadIndex(download.request.id);
            if (index >= 0) {
                // Replacing in place and appending keep the list in the order downloads were first
                // added, and syncTasks starts queued downloads in that order. androidx.media3
                // re-sorts its list by start time whenever a download is added or its start time
                // changes.
                downloads.set(index, download);
            } else {
                downloads.add(download);
            }
            try {
                downloadIndex.putDownload(download);
            } catch (IOException e) {
                Log.e(TAG, "Failed to update index.", e);
            }
            mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                    new DownloadUpdate(download, false, new ArrayList<>(downloads), null)).sendToTarget();
        }

        private static Download copyOf(Download download, int state, long contentLength, DownloadProgress progress) {
            return new Download(download.request, state, download.startTimeMs, System.currentTimeMillis(), contentLength,
                    download.stopReason, Download.FAILURE_REASON_NONE, progress);
        }

        private static DownloadProgress progressOf(Download download) {
            DownloadProgress progress = new DownloadProgress();
            progress.bytesDownloaded = download.getBytesDownloaded();
            progress.percentDownloaded = download.getPercentDownloaded();
            return progress;
        }
    }

    /** One download (or removal) on its own thread; reports to the internal handler when it ends. */
    private static final class Task extends Thread implements Downloader.ProgressListener {
        final DownloadRequest request;
        final boolean isRemove;
        final DownloadProgress progress;
        private final Downloader downloader;
        private final int minRetryCount;
        private final Handler internalHandler;
        volatile boolean canceled;
        volatile long contentLength = C.LENGTH_UNSET;
        @Nullable volatile Exception finalException;

        Task(DownloadRequest request, Downloader downloader, boolean isRemove, int minRetryCount, DownloadProgress progress,
                Handler internalHandler) {
            this.request = request;
            this.downloader = downloader;
            this.isRemove = isRemove;
            this.minRetryCount = minRetryCount;
            this.progress = progress;
            this.internalHandler = internalHandler;
        }

        @Override
        public void run() {
            try {
                if (isRemove) {
                    downloader.remove();
                } else {
                    // A failed attempt is retried at once, and every IOException counts toward
                    // minRetryCount, so with the default of 5 the sixth failure ends the task.
                    // androidx.media3 waits longer after each error, up to five seconds, and
                    // restarts the count whenever more bytes have been downloaded since the last
                    // error.
                    for (int retries = 0; ; retries++) {
                        try {
                            downloader.download(this);
                            break;
                        } catch (IOException e) {
                            if (canceled || retries >= minRetryCount) {
                                throw e;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                finalException = e;
            }
            internalHandler.obtainMessage(MSG_TASK_STOPPED, this).sendToTarget();
        }

        void cancel() {
            canceled = true;
            downloader.cancel();
            interrupt();
        }

        @Override
        public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
            progress.bytesDownloaded = bytesDownloaded;
            progress.percentDownloaded = percentDownloaded;
            if (contentLength != this.contentLength) {
                this.contentLength = contentLength;
                internalHandler.obtainMessage(MSG_CONTENT_LENGTH_CHANGED, this).sendToTarget();
            }
        }
    }
}
