package com.bitmovin.player.core.license

import com.bitmovin.player.base.internal.Disposable

/** The state of the player's licence check. */
internal enum class LicenseStatus {
    Pending,
    Granted,
    Denied,
}

/**
 * Checks the player's licence key (LicenseValidator); validate() starts the check.
 */
internal interface LicenseService : Disposable {
    val status: LicenseStatus

    fun validate()
}
