package com.bitmovin.player.api.drm

import androidx.media3.common.C

/** PlayReady DRM with its licence server. */
class PlayReadyConfig(licenseUrl: String?) : DrmConfig(UUID, licenseUrl) {
    companion object {
        @JvmField
        val UUID: java.util.UUID = C.PLAYREADY_UUID
    }
}
