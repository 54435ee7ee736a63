/*
 * Wraps an optional media JSON provider config and converts it to and from a map under the single
 * key "top.cms.provider.mediaJson"; toMap returns null when nothing is set.
 */
package com.valdano.top.player.config

data class Providers(
    val mediaJson: MediaJSONProviderConfig? = null,
) {
    fun toMap(): MutableMap<String, Any>? {
        if (mediaJson == null) return null
        return mutableMapOf("top.cms.provider.mediaJson" to mediaJson.toMap())
    }
    companion object {
        fun fromMap(data: Map<*, *>?): Providers? {
            if (data == null) return null
            // A value under that key that is not a map reaches MediaJSONProviderConfig.fromMap as
            // null.
            return Providers(
                mediaJson = MediaJSONProviderConfig.fromMap(data["top.cms.provider.mediaJson"] as? Map<*, *>),
            )
        }
    }
}
