package com.bitmovin.player.api.drm

import java.util.UUID

/**
 * The DRM of a source: its key system, the licence server, and whether its sessions are kept alive
 * (then sources with an equal configuration share one cached session manager).
 */
open class DrmConfig(
    val uuid: UUID,
    val licenseUrl: String?,
) {
    var shouldKeepDrmSessionsAlive: Boolean = false

    /** Headers sent with every licence request. */
    var httpHeaders: MutableMap<String, String>? = null

    /** Whether the licence may be renewed when it expires. */
    var isLicenseRenewable: Boolean = false

    /** Change the licence request / the licence server's response (Widevine, PlayReady, Nagra Connect). */
    var prepareMessageCallback: PrepareMessageCallback? = null
    var prepareLicenseCallback: PrepareLicenseCallback? = null
}
