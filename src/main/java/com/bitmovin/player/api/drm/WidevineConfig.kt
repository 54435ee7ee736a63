package com.bitmovin.player.api.drm

import androidx.media3.common.C

/** Widevine DRM with its licence server. */
class WidevineConfig(licenseUrl: String?) : DrmConfig(UUID, licenseUrl) {
    companion object {
        @JvmField
        val UUID: java.util.UUID = C.WIDEVINE_UUID
    }
}
