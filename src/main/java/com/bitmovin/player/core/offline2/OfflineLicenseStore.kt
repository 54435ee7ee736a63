package com.bitmovin.player.core.offline2

import androidx.media3.exoplayer.scheduler.Requirements

/**
 * The player licence's answer for offline downloads, as DownloadLicenseController last wrote it: the download
 * managers run downloads (AdVerification, their licence provider) and RequirementsScheduler schedules the download
 * service's restart only while it is granted. The requirements are those of the managers' shared watcher.
 */
internal object OfflineLicenseStore {
    @Volatile
    private var licenseGranted = false

    fun setLicenseGranted(granted: Boolean) {
        licenseGranted = granted
    }

    fun isEnabled(): Boolean = licenseGranted

    fun requirements(): Requirements = AdVerification.requirements
}
