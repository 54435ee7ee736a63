/*
 * Groups the CCPA, GDPR and TVE sub-configs with a media session flag. Each sub-config's own toMap
 * and fromMap convert it to and from the nested maps.
 */
package com.valdano.top.player.config

data class FeaturesConfig(
    val ccpa: CCPAConfig? = null,
    val gdpr: GDPRConfig? = null,
    val tve: TVEConfig? = null,
    val mediaSessionControls: Boolean? = null
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            ccpa?.let { put("ccpa", it.toMap()) }
            gdpr?.let { put("gdpr", it.toMap()) }
            tve?.let { put("tve", it.toMap()) }
            mediaSessionControls?.let { put("mediaSessionControls", it) }
        }
    }

    companion object {
        /**
         * A sub-config key that is missing or is not a map is passed on as null, and
         * GDPRConfig.fromMap then returns null.
         */
        fun fromMap(data: Map<*, *>): FeaturesConfig {
            val ccpaMap = data["ccpa"] as? Map<*, *>
            val gdprMap = data["gdpr"] as? Map<*, *>
            val tveMap = data["tve"] as? Map<*, *>
            val mediaSessionControls = data["mediaSessionControls"] as? Boolean
            val listenHDMIEvents = data["listenHDMIEvents"] as? Boolean

            return FeaturesConfig(
                CCPAConfig.fromMap(ccpaMap),
                GDPRConfig.fromMap(gdprMap),
                TVEConfig.fromMap(tveMap),
                mediaSessionControls
            )
        }
    }
}
