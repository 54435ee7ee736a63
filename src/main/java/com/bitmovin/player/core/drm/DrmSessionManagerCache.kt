/*
 * Keeps one tracked DRM session manager per reduced config key, so sources whose configs share a
 * UUID, license URL and keep-alive flag reuse one manager until releaseAll is called.
 */
package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.drm.DrmConfig

internal class DrmSessionManagerCache {
    private val sessionManagers = mutableMapOf<DrmConfigKey, TrackingDrmSessionManager>()

    /**
     * Returns an existing [DrmSessionManager], or null if no such exists.
     */
    fun getSessionManager(drmConfig: DrmConfig): DrmSessionManager? =
        sessionManagers[drmConfig.toDrmConfigKey()]

    /**
     * Stores a [TrackingDrmSessionManager] that was created for [drmConfig].
     */
    fun putSessionManager(drmConfig: DrmConfig, drmSessionManager: TrackingDrmSessionManager) {
        check(sessionManagers[drmConfig.toDrmConfigKey()] == null) {
            "drm session manager already present for this config."
        }
        // Preparing here takes a reference, which the release inside releaseSessions later
        // balances.
        drmSessionManager.prepare()
        sessionManagers[drmConfig.toDrmConfigKey()] = drmSessionManager
    }

    fun releaseAll() {
        // Releases every tracked session and its manager before emptying the map.
        sessionManagers.forEach { (_, drmSessionManager) -> drmSessionManager.releaseSessions() }
        sessionManagers.clear()
    }
}
