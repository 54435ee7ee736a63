package com.valdano.top.player.common

/** What playByMediaJson plays: a media id that the CMS's media JSON resolves to a stream. */
data class MediaJSONPlayData(val mediaId: String) {
    fun toMap(): Map<String, Any?> = mapOf("mediaId" to mediaId)

    companion object {
        fun fromMap(data: Map<*, *>): MediaJSONPlayData = MediaJSONPlayData(data["mediaId"] as? String ?: "")
    }
}
