/*
 * Describes a companion ad as a set of optional fields and converts it to and from a plain map
 * keyed by the field names.
 */
package com.valdano.top.player.common.ads

data class AdCompanion(
    val id: String? = null,
    val adSlotId: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val clickThroughUrl: String? = null,
    val apiFramework: String? = null,
    val type: String? = null,
    val data: String? = null
) {
    /**
     * Null fields are omitted rather than stored as null values.
     */
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            id?.let { put("id", it) }
            adSlotId?.let { put("adSlotId", it) }
            width?.let { put("width", it) }
            height?.let { put("height", it) }
            clickThroughUrl?.let { put("clickThroughUrl", it) }
            apiFramework?.let { put("apiFramework", it) }
            type?.let { put("type", it) }
            data?.let { put("data", it) }
        }
    }

    companion object {
        fun fromMap(data: Map<*, *>): AdCompanion {
            // Every field uses a safe cast, so a missing or mistyped value becomes null instead of
            // throwing. For example, width and height read as null if the map holds them as Long
            // or Double rather than Int.
            return AdCompanion(
                id = data["id"] as? String,
                adSlotId = data["adSlotId"] as? String,
                width = data["width"] as? Int,
                height = data["height"] as? Int,
                clickThroughUrl = data["clickThroughUrl"] as? String,
                apiFramework = data["apiFramework"] as? String,
                type = data["type"] as? String,
                data = data["data"] as? String
            )
        }
    }
}
