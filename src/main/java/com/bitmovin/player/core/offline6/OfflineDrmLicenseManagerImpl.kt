/*
 * Requests and releases run on a private IO scope, so requestLicense and releaseLicense return
 * before the work ends and report only through emitted events. getRemainingOfflineLicenseDuration,
 * by contrast, reads the file and queries the licence on the caller's thread. release() cancels
 * the scope, after which this manager's launched work is cancelled and new launches on it do not
 * run their body.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.drm.DrmSession
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.CoreResources
import com.bitmovin.player.core.deficiency.toOfflineWarningCode
import com.bitmovin.player.core.drmlicense.getLicenseDurationRemaining
import com.bitmovin.player.core.drmlicense.releaseOfflineLicense
import com.bitmovin.player.core.events.OfflineEmitter
import com.bitmovin.player.core.offline.drmFile
import com.bitmovin.player.core.storage.fromFile
import com.bitmovin.player.offline.OfflineContent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps the offline DRM licence of one content in its licence file. Fetching, renewing and
 * releasing run on the IO scope through [DrmLicenseUpdater] and the drmlicense helpers; outcomes
 * are emitted as offline events (errors reach the listener through [OfflineErrorMapper]).
 * A content without a DRM config has no licence: nothing is fetched and no duration is known.
 */
internal class OfflineDrmLicenseManagerImpl(
    private val offlineContent: OfflineContent,
    listener: OfflineContentManagerListener,
    private val eventEmitter: OfflineEmitter,
    private val context: Context,
    private val connectivityChecker: ConnectivityChecker,
    scopeProvider: ScopeProvider,
) : OfflineDrmLicenseManager {
    /**
     * One scope per manager, so cancelling it in release() affects only this content's pending
     * fetches and releases.
     */
    private val scope = scopeProvider.createIoScope("OfflineDrmLicenseManager")
    /**
     * Built once from the app name resource and passed to the updater and to every drmlicense
     * helper call.
     */
    private val userAgent = Util.getUserAgent(context, context.getString(CoreResources.string.app_name))
    /**
     * Converts source warning codes to offline warning codes before emitting, so listeners see
     * only OfflineWarningCode. The same callback is shared by the updater and by releasing.
     */
    private val sourceWarningCallback = SourceWarningListenerAdapter { code, message ->
        eventEmitter.emit(OfflineEvent.Warning(code.toOfflineWarningCode(), message))
    }

    override fun requestLicense(renew: Boolean) {
        // Without a DRM config the call returns at once, before the connectivity check and before
        // any Info event.
        offlineContent.sourceConfig.drmConfig ?: return
        // This check throws on the caller's thread before anything is launched. Losing the network
        // later surfaces instead through the updater's error callback as an Error event.
        if (!connectivityChecker.isNetworkConnected()) throw NoConnectionException()
        eventEmitter.emit(OfflineEvent.Info(if (renew) "Renew offline DRM license" else "Download offline DRM license"))
        // The updater fetches a first licence, renews or refetches a limited one, and keeps a
        // licence that does not expire; the licence is kept even when no track is downloaded.
        val updater = DrmLicenseUpdater(
            offlineContent,
            userAgent,
            removeWhenEmpty = false,
            sourceWarningCallback = sourceWarningCallback,
            sourceInfoCallback = { eventEmitter.emit(OfflineEvent.Info(it)) },
            offlineWarningCallback = OfflineWarningListenerAdapter { code, message ->
                eventEmitter.emit(OfflineEvent.Warning(code, message))
            },
            context = context,
        )
        // The listener is set before the launch below, so it is already in place when run() starts
        // and no result is lost.
        updater.listener = object : DrmLicenseUpdater.LicenseUpdateListener {
            override fun onLicenseResult(contentId: String, updated: Boolean) {
                eventEmitter.emit(OfflineEvent.Info("Offline DRM license of $contentId updated: $updated"))
            }

            // Failures inside the updater reach listeners as DrmGeneral Error events and are never
            // thrown to requestLicense's caller.
            override fun onLicenseError(contentId: String, exception: Exception) {
                eventEmitter.emit(
                    OfflineEvent.Error(OfflineErrorCode.DrmGeneral, "Offline DRM license of $contentId failed: ${exception.message}", exception),
                )
            }
        }
        // Nothing here waits for an earlier request, so each call builds and launches its own
        // updater.
        scope.launch { updater.run() }
    }

    override fun releaseLicense() {
        // The DRM config is checked on the caller's thread; the file is read only inside the
        // coroutine.
        val drmConfig = offlineContent.sourceConfig.drmConfig ?: return
        scope.launch {
            val licenseFile = fromFile(offlineContent.drmFile)
            // With no stored licence data, the release ends quietly with no event.
            val licenseData = licenseFile.read() ?: return@launch
            try {
                releaseOfflineLicense(licenseData, drmConfig, userAgent, sourceWarningCallback)
                // The file is deleted only after a successful release. On DrmSessionException it
                // stays on disk, so a later call can try again.
                licenseFile.delete()
                eventEmitter.emit(OfflineEvent.Info("Offline DRM license released"))
            } catch (e: DrmSession.DrmSessionException) {
                // A failed release is reported only as a warning, not as an error.
                eventEmitter.emit(
                    OfflineEvent.Warning(OfflineWarningCode.DrmLicenseReleaseFailed, "Releasing the DRM license failed: ${e.message}"),
                )
            }
        }
    }

    override fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation? {
        val drmConfig = offlineContent.sourceConfig.drmConfig ?: return null
        // Both a missing DRM config and a missing licence file give null, so the return value
        // alone does not tell the two apart.
        val licenseData = fromFile(offlineContent.drmFile).read() ?: return null
        return try {
            val remaining = getLicenseDurationRemaining(licenseData, drmConfig.licenseUrl, userAgent)
            DrmLicenseInformation(remaining.first, remaining.second)
        } catch (e: DrmSession.DrmSessionException) {
            // A licence that cannot be read emits an Error and also returns null, just as for
            // content with no licence.
            eventEmitter.emit(OfflineEvent.Error(OfflineErrorCode.DrmGeneral, "Reading the DRM license failed: ${e.message}", e))
            null
        }
    }

    override fun release() {
        // Cancellation is final: this manager has no way to create a new scope, so later requests
        // and releases launched through it do not run.
        scope.cancel()
    }
}
