/*
 * Builds the system notifications for offline downloads: one ongoing progress notification that
 * sums up all tracked downloads, plus plain failed and completed notifications. Each public
 * builder goes through createBuilder. createBuilder sets the icon, the channel, an optional tap
 * intent and expandable text, and it sets a title only when a real string resource is given. For
 * progress, the download states are reduced to a few flags and a percentage sum. These pick the
 * title and decide between a determinate and an indeterminate bar.
 */
package com.bitmovin.player.core.offline

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.media3.exoplayer.R
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.service.BitmovinDownloadState

internal object DownloadNotificationFactory {

    /**
     * Sentinel meaning no title; createBuilder skips setContentTitle when it gets this value.
     */
    private const val noTitleResId = 0

    @JvmStatic
    fun buildProgressNotification(
        context: Context,
        smallIconRes: Int,
        channelId: String,
        pendingIntent: PendingIntent?,
        contentText: String?,
        downloadStates: Array<BitmovinDownloadState>,
        pendingCount: Int
    ): Notification {
        var downloadPercentageSum = 0f
        var hasDeterminateDownload = false
        var hasDownloadedBytes = false
        var activeDownloadCount = 0
        var hasActiveDownload = false
        var hasRemovingDownload = false

        // Downloaded and Failed entries are ignored, and Deleting only marks a removal. Every
        // other state, Suspended included, counts as active.
        for (s in downloadStates) {
            if (s.state == OfflineOptionEntryState.Downloaded || s.state == OfflineOptionEntryState.Failed) {
                continue
            }
            if (s.state == OfflineOptionEntryState.Deleting) {
                hasRemovingDownload = true
                continue
            }
            // A percentage of -1 is treated as unknown. It adds nothing to the sum, yet the entry
            // still counts in activeDownloadCount and so in the divisor.
            if (s.downloadedPercentage != -1f) {
                downloadPercentageSum += s.downloadedPercentage
                hasDeterminateDownload = true
            }
            hasDownloadedBytes = hasDownloadedBytes || s.downloadedBytes > 0
            activeDownloadCount++
            hasActiveDownload = true
        }

        // all returns true for an empty array, so an empty state list gets the paused title and no
        // progress bar.
        val isAllSuspended = downloadStates.all { it.state == OfflineOptionEntryState.Suspended }

        val statusText = selectStatusTextResId(isAllSuspended, hasActiveDownload, hasRemovingDownload)
        val builder = createBuilder(context, smallIconRes, channelId, pendingIntent, contentText, statusText)

        if (!isAllSuspended) {
            val downloadTaskCount = activeDownloadCount + pendingCount
            // Each pending task counts as 100 percent. For example, active downloads at 40 and 60
            // with one pending give (40 + 60 + 100) / 3 = 66.67, shown as 66.
            val downloadPercentage = if (hasActiveDownload) {
                (downloadPercentageSum + pendingCount * 100f) / downloadTaskCount
            } else {
                0f
            }
            // The bar is indeterminate when nothing is active, or when no active entry reports a
            // percentage but some entry has downloaded bytes.
            builder.setProgress(
                100,
                downloadPercentage.toInt(),
                !hasActiveDownload || (!hasDeterminateDownload && hasDownloadedBytes),
            )
        }

        builder.setOngoing(true)
        builder.setShowWhen(false)
        return builder.build()
    }

    @JvmStatic
    fun buildFailedNotification(
        context: Context,
        smallIconRes: Int,
        channelId: String,
        pendingIntent: PendingIntent?,
        contentText: String?
    ): Notification {
        return createBuilder(
            context,
            smallIconRes,
            channelId,
            pendingIntent,
            contentText,
            titleResId = R.string.bmp_download_failed
        ).build()
    }

    @JvmStatic
    fun buildCompletedNotification(
        context: Context,
        smallIconRes: Int,
        channelId: String,
        pendingIntent: PendingIntent?,
        contentText: String?
    ): Notification {
        return createBuilder(
            context,
            smallIconRes,
            channelId,
            pendingIntent,
            contentText,
            titleResId = R.string.bmp_download_completed
        ).build()
    }

    private fun selectStatusTextResId(
        isAllSuspended: Boolean,
        hasActiveDownload: Boolean,
        hasRemovingDownload: Boolean
    ): Int {
        // The order sets precedence: paused beats downloading, and downloading beats removing.
        return when {
            isAllSuspended -> R.string.bmp_download_paused
            hasActiveDownload -> R.string.bmp_download_downloading
            hasRemovingDownload -> R.string.bmp_download_removing
            else -> noTitleResId
        }
    }

    private fun createBuilder(
        context: Context,
        smallIconRes: Int,
        channelId: String,
        pendingIntent: PendingIntent?,
        contentText: String?,
        titleResId: Int,
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIconRes)

        if (titleResId != noTitleResId) {
            builder.setContentTitle(context.resources.getString(titleResId))
        }
        pendingIntent?.let { builder.setContentIntent(it) }
        // BigTextStyle lets long content text expand in the notification instead of being cut to a
        // single line.
        contentText?.let { builder.setStyle(NotificationCompat.BigTextStyle().bigText(contentText)) }

        return builder
    }
}
