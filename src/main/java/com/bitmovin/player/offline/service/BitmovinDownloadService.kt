package com.bitmovin.player.offline.service

import android.app.Notification
import android.content.Intent
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.R
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.core.CoreResources
import com.bitmovin.player.core.offline.DownloadNotificationFactory
import com.bitmovin.player.core.offline2.AdVerification
import com.bitmovin.player.core.offline2.toOfflineState
import com.bitmovin.player.core.offline5.deserialize
import com.bitmovin.player.core.offline6.DownloadLicenseController

/**
 * The player's download service. Each intent names its offline content (see [KEY_OFFLINE_CONTENT]); the
 * service hands it to that content's download manager from the process-wide registry (AdVerification), whose
 * downloads run only while the player licence, checked here by a DownloadLicenseController, is granted.
 */
open class BitmovinDownloadService : DownloadService(NOTIFICATION_ID, CHANNEL_ID, R.string.exo_download_notification_channel_name) {
    private var licenseController: DownloadLicenseController? = null
    private var downloadManager: DownloadManager? = null

    override fun onCreate() {
        super.onCreate()
        licenseController = DownloadLicenseController(this, this, CHANNEL_ID, NOTIFICATION_ID)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_RELOAD_CONFIGURATION -> {
                AdVerification.updateRequirements(AdVerification.requirements, this)
                return START_STICKY
            }
            // After a granted licence (DownloadLicenseController) or a scheduled restart the managers re-check
            // whether their downloads may run.
            null, ACTION_INIT, ACTION_RESTART -> AdVerification.requestSyncAll()
        }
        intent?.getByteArrayExtra(KEY_OFFLINE_CONTENT)?.let { content ->
            downloadManager = AdVerification.getOrCreateManager(
                content.deserialize(),
                this,
                Util.getUserAgent(this, getString(CoreResources.string.app_name)),
            )
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun getDownloadManager(): DownloadManager =
        checkNotNull(downloadManager) { "No offline content was sent with the intent" }

    /** The app declares no job service to restart the service with. */
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: List<Download>, notMetRequirements: Int): Notification =
        DownloadNotificationFactory.buildProgressNotification(
            this,
            android.R.drawable.stat_sys_download,
            CHANNEL_ID,
            null,
            null,
            downloads.map { download ->
                BitmovinDownloadState(
                    download.request.data.deserialize(),
                    download.request.id,
                    toOfflineState(download.state),
                    download.percentDownloaded,
                    download.bytesDownloaded,
                )
            }.toTypedArray(),
            0,
        )

    override fun onDestroy() {
        licenseController?.release()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val DEFAULT_REQUIREMENTS = Requirements(Requirements.NETWORK)
        const val ACTION_RELOAD_CONFIGURATION = "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION"

        /** The offline content an intent is for (OfflineContent.serializeDownloadRequest()). */
        const val KEY_OFFLINE_CONTENT = "offline_content"
        private const val NOTIFICATION_ID = 3000
        private const val CHANNEL_ID = "bitmovin_download_channel"
    }
}
