package com.valdano.top.player.config

import kotlin.collections.ArrayList

/**
 * A class that represents the authentication configuration.
 * @property enabled The enabled
 * @property cdn The CDN authentication service
 * @property drm The DRM authentication service
 */
data class AuthConfig(
    val cdn: AuthCDNConfig? = null,
    val drm: AuthDRMService? = null
) {
    /**
     * Declared outside the primary constructor, so enabled is left out of the data-class equals,
     * hashCode, copy and toString.
     */
    var enabled: Boolean? = null

    /**
     * Instantiates a new Auth config instance.
     *
     * @param disabled The disabled
     */
    constructor(disabled: Boolean): this() { this.enabled = !disabled }

    private constructor(
        enabled: Boolean?,
        cdn: AuthCDNConfig?,
        drm: AuthDRMService?
    ): this(cdn, drm) { this.enabled = enabled }

    // Keys
    enum class AuthKey(val value: String) {
        ENABLED("enabled"), CDN("cdn"), DRM("drm")
    }

    companion object {
        /**
         * From map to AuthConfig
         *
         * @param data Data to parse
         *
         * @return an auth config instance.
         */
        public fun fromMap(data: Map<*, *>): AuthConfig {
            val enabled = data[AuthKey.ENABLED.value] as? Boolean
            val cdn = data[AuthKey.CDN.value] as? Map<*, *>
            val drm = data[AuthKey.DRM.value] as? Map<*, *>

            // When cdn is absent or has no "services" key, cdn is still set to an empty
            // AuthCDNConfig rather than null, so toMap always writes a "cdn" entry.
            var services = AuthCDNConfig(arrayOf())

            if(cdn != null && cdn.containsKey("services")) {
                // Unlike the other reads, this cast throws ClassCastException when "services" is
                // not an ArrayList.
                val servicesMaps = cdn["services"] as ArrayList<Map<String, String?>>
                val mappedServices = servicesMaps.map { AuthService.fromMap(it) }.toTypedArray()
                services = AuthCDNConfig(mappedServices)
            }

            return AuthConfig(
                enabled = enabled,
                cdn = services,
                drm = AuthDRMService.fromMap(drm)
            )
        }
    }

    /**
     * Converts the object to a Map.
     * @return A string map with the object information
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        // Null fields are left out, so absent keys stay absent when this map is fed back to
        // fromMap.
        if(null != this.enabled) {
            map[AuthKey.ENABLED.value] = this.enabled!!
        }

        if(null != this.cdn) {
            map[AuthKey.CDN.value] = this.cdn.toMap()
        }

        if(null != this.drm) {
            map[AuthKey.DRM.value] = this.drm.toMap()
        }

        return map
    }
}
