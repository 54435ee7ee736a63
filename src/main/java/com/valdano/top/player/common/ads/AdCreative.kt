/*
 * Carries one ad creative to and from bridge maps.
 */
package com.valdano.top.player.common.ads

/** One ad in an ad break. */
data class AdCreative(
    val id: String? = null,
    val duration: Number? = null,
    val clickThroughUrl: String? = null,
    val requiresUi: Boolean = false,
) {
    /**
     * Null fields are left out rather than written as null, so the map holds only non-null values.
     * requiresUi is always written.
     */
    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        id?.let { put("id", it) }
        duration?.let { put("duration", it) }
        clickThroughUrl?.let { put("clickThroughUrl", it) }
        put("requiresUi", requiresUi)
    }

    companion object {
        /**
         * duration keeps whichever Number type arrives, Int or Double, with no conversion.
         */
        fun fromMap(data: Map<*, *>): AdCreative = AdCreative(
            id = data["id"] as? String,
            duration = data["duration"] as? Number,
            clickThroughUrl = data["clickThroughUrl"] as? String,
            requiresUi = data["requiresUi"] as? Boolean ?: false,
        )
    }
}
