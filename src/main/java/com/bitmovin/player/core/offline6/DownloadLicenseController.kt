/*
 * Validates the player license on behalf of a media3 DownloadService and mirrors the result into
 * OfflineLicenseStore. Construction reads the license key from the app manifest, builds a
 * LicenseValidator wired to a private event emitter on the main looper, registers listeners and
 * starts validation. License errors mark the license as not granted, post a notification and idle
 * the service. A LicenseValidated event stores the new status and sends the service an INIT
 * intent. release disposes the validator.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import android.os.Handler
import androidx.core.app.NotificationCompat
import androidx.media3.common.util.Log
import androidx.media3.common.util.NotificationUtil
import com.bitmovin.media3.exoplayer.offline.DownloadService
import androidx.media3.ui.R
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.PlayerFactory
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.LicenseKeyHolder
import com.bitmovin.player.core.control.HttpService
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.deficiency.PlayerErrorReporter
import com.bitmovin.player.core.download2.BitmovinLicenseProvider
import com.bitmovin.player.core.events.DefaultEventEmitter
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.license.LicenseService
import com.bitmovin.player.core.license.LicenseStatus
import com.bitmovin.player.core.license.LicenseValidator
import com.bitmovin.player.core.offline2.OfflineLicenseStore

/**
 * Contains the logic for the internal bitmovin download service to handle licenses.
 */
internal class DownloadLicenseController(
    context: Context,
    private val downloadService: DownloadService,
    private val notificationChannelId: String?,
    private val notificationId: Int,
) : BitmovinLicenseProvider {
    private val context: Context = context.applicationContext
    private val eventEmitter: EventEmitter3 = DefaultEventEmitter(Handler(this.context.mainLooper))
    private val deficiencyService: DeficiencyService = PlayerErrorReporter(this.context, eventEmitter)
    private val licenseStore: ConfigService = ConfigService(PlayerConfig(), this.context.packageName)
    private val licenseManager: LicenseService

    init {
        // Construction fails with LicenseKeyMissingException when the manifest has no license key,
        // before any validator or listener is created.
        val licenseKey = PlayerFactory.readLicenseKeyFromManifest(this.context)
            ?: throw LicenseKeyMissingException()
        val licenseKeyHolder = LicenseKeyHolder(licenseKey)
        val scopeProvider = ScopeProvider.create()
        val httpService = HttpService()

        licenseManager = LicenseValidator(
            scopeProvider,
            eventEmitter,
            licenseKeyHolder,
            licenseStore,
            deficiencyService,
            httpService,
        )

        // Listeners are registered before validate() so that events raised by validation reach
        // them.
        registerLicenseListeners()

        // Fetch status
        licenseManager.validate()

        // Stores the status known right after validate() returns. If validation completes later,
        // the LicenseValidated listener writes the store again.
        OfflineLicenseStore.setLicenseGranted(isLicenseGranted())
    }

    private fun showLicenseErrorNotification() {
        // Without a channel id no notification is posted. Reusing notificationId makes a repeated
        // error replace the earlier notification.
        val notificationChannelId = this.notificationChannelId ?: return
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        builder.setSmallIcon(R.drawable.bmp_legacy_controls_play)
        builder.setContentTitle("License Error")
        builder.setStyle(NotificationCompat.BigTextStyle().bigText("Player license was denied"))

        NotificationUtil.setNotification(context, notificationId, builder.build())
    }

    override fun isLicenseGranted(): Boolean {
        // Any status other than Granted counts as not granted.
        return licenseManager.status == LicenseStatus.Granted
    }

    private fun registerLicenseListeners() {
        eventEmitter.on(PlayerEvent.Error::class) { event ->
            when (event.code) {
                // Only these two error codes are treated as license denial. Every other error is
                // ignored by this listener.
                PlayerErrorCode.LicenseKeyNotFound,
                PlayerErrorCode.LicenseAuthenticationFailed,
                -> {
                    OfflineLicenseStore.setLicenseGranted(false)
                    showLicenseErrorNotification()
                    downloadService.onIdle()
                }

                else -> Unit
            }
        }

        eventEmitter.on(PlayerEvent.LicenseValidated::class) {
            // Takes the validator's current status, which need not be Granted.
            OfflineLicenseStore.setLicenseGranted(isLicenseGranted())

            //  Re-init download service
            val intent = DownloadService.getIntent(
                context,
                downloadService.javaClass,
                "com.bitmovin.media3.exoplayer.downloadService.action.INIT",
            )

            // On Android, startService can throw IllegalStateException, for example under
            // background start limits. The failure is only logged, so the store update above still
            // stands.
            try {
                downloadService.startService(intent)
            } catch (e: IllegalStateException) {
                Log.e("Bitmovin", "Could not reinit downloadService, after granted license")
                e.printStackTrace()
            }
        }
    }

    fun release() {
        // Only the validator is disposed. The listeners registered on the emitter are not removed
        // here.
        licenseManager.dispose()
    }
}
