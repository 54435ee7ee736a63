package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.OfflineWarningCode

/** Told an offline content's warnings (DrmLicenseUpdater). */
internal fun interface OfflineWarningCallback {
    fun onWarning(code: OfflineWarningCode, message: String)
}
