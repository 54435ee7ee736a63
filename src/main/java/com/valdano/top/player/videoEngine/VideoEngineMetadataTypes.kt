package com.valdano.top.player.videoEngine

/** The reporter of a timed metadatum: the manifest (HLS tags, DASH event streams) or the media segments (ID3, EMSG). */
enum class VideoEngineMetadataSourceType(val value: String) {
    MANIFEST("manifest"),
    SEGMENT("segment"),
    UNKNOWN("unknown");

    companion object {
        fun findByValue(value: String): VideoEngineMetadataSourceType? = values().firstOrNull { it.value == value }
    }
}

/** The kind of a timed metadatum; UNKNOWN for kinds the engine reports but the player does not know. */
enum class VideoEngineMetadataType(val value: String) {
    ID3("id3"),
    SCTE("scte"),
    UNKNOWN("unknown");

    companion object {
        fun findByValue(value: String): VideoEngineMetadataType? = values().firstOrNull { it.value == value }
    }
}
