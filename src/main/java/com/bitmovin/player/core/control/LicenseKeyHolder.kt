package com.bitmovin.player.core.control

/** The licence key the player was made with (from PlayerConfig.key or the app's manifest). */
internal data class LicenseKeyHolder(val licenseKey: String)
