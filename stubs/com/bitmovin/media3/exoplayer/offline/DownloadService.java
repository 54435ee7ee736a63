/*
 * Stand-in for the player fork's opened media3 DownloadService (com.bitmovin.media3.exoplayer.offline.DownloadService),
 * which no registry serves (androidx.media3's keeps onIdle and getIntent private). Own code written from its callers:
 * BitmovinDownloadService (the subclass), DownloadLicenseController (onIdle, getIntent), OfflineDownloadManagerImpl
 * (the build*Intent helpers) and RequirementsScheduler (the RESTART action it schedules). It takes the actions sent
 * to it as intents to the subclass's download manager and stops itself once that manager is idle.
 */
package com.bitmovin.media3.exoplayer.offline;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.NotificationUtil;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.scheduler.Scheduler;
import java.util.List;

public abstract class DownloadService extends Service {
    private static final String ACTION_PREFIX = "com.bitmovin.media3.exoplayer.downloadService.action.";
    public static final String ACTION_INIT = ACTION_PREFIX + "INIT";
    public static final String ACTION_RESTART = ACTION_PREFIX + "RESTART";
    public static final String ACTION_ADD_DOWNLOAD = ACTION_PREFIX + "ADD_DOWNLOAD";
    public static final String ACTION_REMOVE_DOWNLOAD = ACTION_PREFIX + "REMOVE_DOWNLOAD";
    public static final String ACTION_RESUME_DOWNLOADS = ACTION_PREFIX + "RESUME_DOWNLOADS";
    public static final String ACTION_PAUSE_DOWNLOADS = ACTION_PREFIX + "PAUSE_DOWNLOADS";
    public static final String KEY_DOWNLOAD_REQUEST = "download_request";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_FOREGROUND = "foreground";

    private final int foregroundNotificationId;
    @Nullable private final String channelId;
    private final int channelNameResourceId;
    private final DownloadManager.Listener idleListener = new DownloadManager.Listener() {
        @Override
        public void onIdle(DownloadManager downloadManager) {
            DownloadService.this.onIdle();
        }
    };

    /** A channel id (with its name) makes the channel on create; notification id 0 = never in the foreground. */
    protected DownloadService(int foregroundNotificationId, @Nullable String channelId, int channelNameResourceId) {
        this.foregroundNotificationId = foregroundNotificationId;
        this.channelId = channelId;
        this.channelNameResourceId = channelNameResourceId;
    }

    /** The manager the intent being handled is for. */
    protected abstract DownloadManager getDownloadManager();

    /** Restarts the service when requirements are met later; null: only while the process lives. */
    @Nullable
    protected abstract Scheduler getScheduler();

    protected abstract Notification getForegroundNotification(List<Download> downloads, int notMetRequirements);

    public static Intent getIntent(Context context, Class<? extends DownloadService> clazz, String action) {
        return new Intent(context, clazz).setAction(action);
    }

    private static Intent getIntent(Context context, Class<? extends DownloadService> clazz, String action, boolean foreground) {
        return getIntent(context, clazz, action).putExtra(KEY_FOREGROUND, foreground);
    }

    public static Intent buildAddDownloadIntent(
            Context context, Class<? extends DownloadService> clazz, DownloadRequest request, boolean foreground) {
        return getIntent(context, clazz, ACTION_ADD_DOWNLOAD, foreground).putExtra(KEY_DOWNLOAD_REQUEST, request);
    }

    public static Intent buildRemoveDownloadIntent(
            Context context, Class<? extends DownloadService> clazz, String id, boolean foreground) {
        return getIntent(context, clazz, ACTION_REMOVE_DOWNLOAD, foreground).putExtra(KEY_CONTENT_ID, id);
    }

    public static Intent buildResumeDownloadsIntent(Context context, Class<? extends DownloadService> clazz, boolean foreground) {
        return getIntent(context, clazz, ACTION_RESUME_DOWNLOADS, foreground);
    }

    public static Intent buildPauseDownloadsIntent(Context context, Class<? extends DownloadService> clazz, boolean foreground) {
        return getIntent(context, clazz, ACTION_PAUSE_DOWNLOADS, foreground);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (channelId != null) {
            NotificationUtil.createNotificationChannel(
                    this, channelId, channelNameResourceId, 0, NotificationUtil.IMPORTANCE_LOW);
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        String action = intent == null || intent.getAction() == null ? ACTION_INIT : intent.getAction();
        if (ACTION_INIT.equals(action) || ACTION_RESTART.equals(action)) {
            // In this stub, INIT and RESTART return at once without getting the download manager
            // or adding the idle listener, while media3's service gets its manager when it is
            // created.
            return START_STICKY;
        }
        DownloadManager downloadManager = getDownloadManager();
        downloadManager.addListener(idleListener);
        switch (action) {
            case ACTION_ADD_DOWNLOAD:
                DownloadRequest request = intent.getParcelableExtra(KEY_DOWNLOAD_REQUEST);
                // A missing request is dropped here without a log, and no stop reason is read,
                // whereas media3 logs an error and passes the intent's stop reason to addDownload.
                if (request != null) {
                    downloadManager.addDownload(request);
                }
                break;
            case ACTION_REMOVE_DOWNLOAD:
                String id = intent.getStringExtra(KEY_CONTENT_ID);
                if (id != null) {
                    downloadManager.removeDownload(id);
                }
                break;
            case ACTION_RESUME_DOWNLOADS:
                downloadManager.resumeDownloads();
                break;
            case ACTION_PAUSE_DOWNLOADS:
                downloadManager.pauseDownloads();
                break;
            default:
                Log.e("DownloadService", "Ignored unknown action: " + action);
                break;
        }
        if (foregroundNotificationId != 0 && intent.getBooleanExtra(KEY_FOREGROUND, false)) {
            // The notification is built once per foreground intent and never refreshed here,
            // unlike media3, which keeps updating it while downloads run.
            startForeground(foregroundNotificationId, getForegroundNotification(
                    downloadManager.getCurrentDownloads(), downloadManager.getNotMetRequirements()));
        }
        return START_STICKY;
    }

    /** Nothing runs any more: leave the foreground and stop. */
    public void onIdle() {
        stopForeground(true);
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives null in this stub, while media3's service throws
        // UnsupportedOperationException.
        return null;
    }
}
