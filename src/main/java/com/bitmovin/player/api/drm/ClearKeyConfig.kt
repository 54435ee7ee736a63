package com.bitmovin.player.api.drm

import androidx.media3.common.C

/** ClearKey DRM: the keys come with the config, no licence server. */
class ClearKeyConfig(vararg val entries: ClearKeyConfigEntry) : DrmConfig(UUID, null) {
    companion object {
        @JvmField
        val UUID: java.util.UUID = C.CLEARKEY_UUID
    }
}
