package com.bitmovin.player.core.deficiency

/** Told a source's info messages (DrmLicenseUpdater). */
internal fun interface SourceInfoCallback {
    fun onInfo(message: String)
}
