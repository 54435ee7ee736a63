/*
 * Holds DRM settings and converts them to and from a map, writing only the fields that are
 * non-null.
 */
package com.valdano.top.player.config

data class DrmConfig(
    val widevine: WidevineDRMConfig? = null,
    val setHeaders: Boolean? = null
) {
    /**
     * Because it is declared in the body, the data class's equals, hashCode, copy and toString
     * ignore it.
     */
    var enabled: Boolean? = null

    // enabled is set to the inverse of the given disabled flag
    constructor(disabled: Boolean) : this() {
        enabled = !disabled
    }

    /**
     * Used by fromMap to set enabled as read, which is null when the key is absent or not a
     * Boolean.
     */
    private constructor(
        enabled: Boolean?,
        widevine: WidevineDRMConfig?,
        setHeaders: Boolean?
    ) : this(widevine, setHeaders) {
        this.enabled = enabled
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        enabled?.let { map["enabled"] = it }
        widevine?.toMap()?.let { map["widevine"] = it }
        setHeaders?.let { map["setHeaders"] = it }
        return map
    }

    companion object {
        fun fromMap(data: Map<*, *>): DrmConfig {
            val enabled = data["enabled"] as? Boolean
            val widevineMap = data["widevine"] as? Map<*, *>
            val setHeaders = data["setHeaders"] as? Boolean

            return DrmConfig(
                enabled,
                WidevineDRMConfig.fromMap(widevineMap),
                setHeaders
            )
        }
    }
}
