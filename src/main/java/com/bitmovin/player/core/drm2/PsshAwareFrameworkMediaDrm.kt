package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.extractor.mp4.PsshAtomUtil
import com.bitmovin.player.core.playback.WidevineUuidProvider
import java.util.UUID

/**
 * FrameworkMediaDrm which extracts the PSSH data for Widevine DRM for use in the KeyRequest retrieval.
 */
internal class PsshAwareFrameworkMediaDrm(uuid: UUID) : FrameworkMediaDrm(uuid) {

    /**
     * For Widevine only the scheme specific PSSH data is used; otherwise, or if none is found, the default applies.
     */
    override fun adjustRequestInitData(uuid: UUID, initData: ByteArray): ByteArray {
        if (WidevineUuidProvider.get() == uuid) {
            // If no scheme specific data can be parsed, the null result falls through to the base
            // adjustment, so the init data is still passed on.
            PsshAtomUtil.parseSchemeSpecificData(initData, uuid)?.let {
                return it
            }
        }

        return super.adjustRequestInitData(uuid, initData)
    }
}
