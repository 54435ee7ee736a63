package com.bitmovin.player.api.deficiency

/** The OfflineWarningCode values the player reports. */
enum class OfflineWarningCode(override val value: Int) : WarningCode {
    General(3000),
    DrmLicenseReleaseFailed(3001),
    ;
}
