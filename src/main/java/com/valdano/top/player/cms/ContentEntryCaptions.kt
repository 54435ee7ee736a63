package com.valdano.top.player.cms

/** A caption track of a source: its language, kind, label and url. */
data class ContentEntryCaptionTrack(
    var language: String,
    var kind: String,
    var label: String,
    var url: String
) {
    fun toMap(): Map<String, Any?> = mapOf("language" to language, "kind" to kind, "label" to label, "url" to url)

    companion object {
        fun fromMap(data: Map<*, *>) = ContentEntryCaptionTrack(
            language = data["language"] as? String ?: "",
            kind = data["kind"] as? String ?: "",
            label = data["label"] as? String ?: "",
            url = data["url"] as? String ?: ""
        )
    }
}

/** A caption source without its tracks: type ("external"/"embedded"), format ("webvtt", "srt", "ttml") and platform. */
data class ContentEntryCaptionSourceWithoutTracks(
    var type: String,
    var format: String,
    var platform: String?
)

/** A caption source of an entry and its tracks. */
data class ContentEntryCaptionSource(
    var type: String,
    var format: String,
    var platform: String?,
    var tracks: MutableList<ContentEntryCaptionTrack>
) {
    fun toMap(): Map<String, Any?> =
        mapOf("type" to type, "format" to format, "platform" to platform, "tracks" to tracks.map { it.toMap() })

    companion object {
        fun fromMap(data: Map<*, *>) = ContentEntryCaptionSource(
            type = data["type"] as? String ?: "",
            format = data["format"] as? String ?: "",
            platform = data["platform"] as? String,
            tracks = (data["tracks"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.let(ContentEntryCaptionTrack::fromMap) }
                ?.toMutableList() ?: mutableListOf()
        )
    }
}

/** The caption sources of a content entry. */
data class ContentEntryCaptions(
    var sources: List<ContentEntryCaptionSource> = listOf()
) {
    fun toMap(): Map<String, Any?> = mapOf("sources" to sources.map { it.toMap() })

    companion object {
        fun fromMap(data: Map<*, *>) = ContentEntryCaptions(
            sources = (data["sources"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.let(ContentEntryCaptionSource::fromMap) }
                ?: listOf()
        )
    }
}
