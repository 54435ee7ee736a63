package com.valdano.top.player.config

/**
 * A class that represents the CCPA configuration.
 * @property enabled The enabled
 * @property doNotSell Do not sell
 */
data class CCPAConfig(
    val enabled: Boolean? = null,
    val doNotSell: Boolean? = null
) {
    companion object {
        /**
         * A null map gives null. Otherwise a wrongly typed value becomes null rather than
         * throwing.
         */
        public fun fromMap(data: Map<*, *>?): CCPAConfig? {
            if(null == data) return null

            // These literal keys must stay in step with the ones toMap writes.
            val enabled = data["enabled"] as? Boolean
            val doNotSell = data["doNotSell"] as? Boolean

            return CCPAConfig(
                enabled = enabled,
                doNotSell = doNotSell
            )
        }
    }

    /**
     * Converts the object to a Map.
     * @return A string map with the object information
     */
    fun toMap(): Map<String, Any> {
        // Null fields are skipped, so the result can be an empty map.
        val map = mutableMapOf<String, Any>()

        if(null != this.enabled) {
            map["enabled"] = this.enabled
        }

        if(null != this.doNotSell) {
            map["doNotSell"] = this.doNotSell
        }

        return map
    }
}
