package com.bitmovin.player.core.control

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions

/**
 * Holds the player's config (read as config or playerConfig) and the options of the playlist
 * loaded last, and what the licence check sends and where (packageName: the app's package).
 */
internal class ConfigService(val config: PlayerConfig, val packageName: String = "") {
    val playerConfig: PlayerConfig get() = config

    var playlistOptions: PlaylistOptions = PlaylistOptions()
        private set

    val sdkVersion: String get() = SDK_VERSION

    /** The longest wait before the licence request, in seconds. */
    val maxLicensingDelay: Double get() = MAX_LICENSING_DELAY

    /** Connect and read timeout of the licence request, in milliseconds. */
    val timeout: Int get() = LICENSE_TIMEOUT_MS

    fun updateOptions(options: PlaylistOptions) {
        playlistOptions = options
    }

    /**
     * The licence server. The code names none: the setting (system property
     * [LICENSE_URL_PROPERTY]) points it at this machine, where the licence stand-in answers.
     */
    fun getLicenseUrl(): String = System.getProperty(LICENSE_URL_PROPERTY) ?: DEFAULT_LICENSE_URL

    companion object {
        const val LICENSE_URL_PROPERTY = "bitmovin.player.licenseUrl"
        const val DEFAULT_LICENSE_URL = "http://127.0.0.1:18490/licensing"
        const val SDK_VERSION = "3.0.0"
        const val MAX_LICENSING_DELAY = 30.0
        const val LICENSE_TIMEOUT_MS = 10_000
    }
}
