/*
 * Holds optional css, js and cssOverride paths and converts them to and from a map keyed by those
 * names, leaving out unset fields.
 */
package com.valdano.top.player.config

data class ResourcePaths(
    val css: String? = null,
    val js: String? = null,
    val cssOverride: String? = null,
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            css?.let { put("css", it) }
            js?.let { put("js", it) }
            cssOverride?.let { put("cssOverride", it) }
        }
    }
    companion object {
        /**
         * Takes a non-null map, unlike the other fromMap methods here; a non-string value under a
         * key becomes null.
         */
        fun fromMap(data: Map<*, *>): ResourcePaths {
            return ResourcePaths(
                css = data["css"] as? String,
                js = data["js"] as? String,
                cssOverride = data["cssOverride"] as? String,
            )
        }
    }
}
