package com.bitmovin.player.api.drm

/**
 * The DRM data of a licence request ([DrmRequest]) or of a DrmDataParsed event: the raw bytes and what they are
 * (written from its users: HlsDrmTracker, PreprocessingHttpDataSource, DrmDataSerializer; Tub's token handler receives it).
 */
class DrmData(val data: ByteArray, val type: Type) {
    /** The kind of [data]; the tree builds only PSSH boxes. */
    enum class Type {
        PsshBox,
    }
}
