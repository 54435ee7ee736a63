/*
 * Carries rating metadata for a piece of content across the bridge as a map of four strings.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * Rating metadata of the content being authorized.
 */
data class ContentMetadata(
    val guid: String,
    val rating: String,
    val ratingScheme: String,
    val title: String,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf(
        "guid" to guid,
        "rating" to rating,
        "ratingScheme" to ratingScheme,
        "title" to title,
    )

    companion object {
        // Takes a map of strings, unlike the BridgeDeserializable readers. Only guid is required:
        // a missing rating, ratingScheme or title becomes an empty string, so a map holding only
        // guid still yields a value.
        fun deserialized(map: Map<String, String>?): ContentMetadata? {
            map ?: return null
            return ContentMetadata(
                guid = map["guid"] ?: return null,
                rating = map["rating"] ?: "",
                ratingScheme = map["ratingScheme"] ?: "",
                title = map["title"] ?: "",
            )
        }
    }
}
