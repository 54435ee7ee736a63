/*
 * Reduces a DRM config to its UUID, license URL and keep-alive flag, giving an equality-based map
 * key.
 */
package com.bitmovin.player.core.drm

import java.util.UUID

internal data class DrmConfigKey(
    val uuid: UUID,
    val licenseUrl: String?,
    val shouldKeepDrmSessionsAlive: Boolean,
)

internal fun com.bitmovin.player.api.drm.DrmConfig.toDrmConfigKey() =
    DrmConfigKey(uuid, licenseUrl, shouldKeepDrmSessionsAlive)
