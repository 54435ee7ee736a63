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
}
