/*
 * Holds a host, a platform and two string lists, written to a map without null entries and read
 * back with casts that turn missing or wrongly typed values into null.
 */
package com.valdano.top.player.config

data class MediaJSONProviderConfig(
    val host: String? = null,
    val mediaTypes: List<String>? = null,
    val platform: String? = null,
    val preferredContentProtection: List<String>? = null
) {
    fun toMap(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        host?.let { result["host"] = it }
        mediaTypes?.let { result["mediaTypes"] = it }
        platform?.let { result["platform"] = it }
        preferredContentProtection?.let { result["preferredContentProtection"] = it }
        return result
    }

    companion object {
        @Suppress("unused", "UNCHECKED_CAST")
        fun fromMap(data: Map<*, *>?): MediaJSONProviderConfig? {
            // A null map yields null rather than a config with every field empty.
            if (data == null) return null
            return MediaJSONProviderConfig(
                host = data["host"] as? String,
                mediaTypes = data["mediaTypes"] as? List<String>,
                platform = data["platform"] as? String,
                preferredContentProtection = data["preferredContentProtection"] as? List<String>
            )
        }
    }
}
