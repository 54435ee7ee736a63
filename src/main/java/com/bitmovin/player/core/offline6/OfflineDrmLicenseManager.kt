package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.offline.DrmLicenseInformation

/**
 * The offline DRM licence of one content, as [DefaultOfflineContentManager] uses it: fetched or
 * renewed, released, and asked for its remaining time.
 */
internal interface OfflineDrmLicenseManager {
    /** Fetches the offline licence; [renew] is true when an existing licence is to be renewed. */
    fun requestLicense(renew: Boolean)

    fun releaseLicense()

    /** The remaining time of the stored licence, or null when the content has none. */
    fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation?

    fun release()
}
