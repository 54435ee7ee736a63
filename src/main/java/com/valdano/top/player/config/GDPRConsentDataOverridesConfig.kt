/*
 * Holds optional GDPR consent override strings and converts them to and from a map.
 */
package com.valdano.top.player.config

data class GDPRConsentDataOverridesConfig(
    val consentString: String? = null,
    val subjectToGDPR: String? = null
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            consentString?.let { put("consentString", it) }
            subjectToGDPR?.let { put("subjectToGDPR", it) }
        }
    }

    companion object {
        fun fromMap(data: Map<*, *>?): GDPRConsentDataOverridesConfig? {
            // A null map yields null. Values that are not strings become null, and toMap later
            // leaves them out.
            if (data == null) return null

            return GDPRConsentDataOverridesConfig(
                data["consentString"] as? String,
                data["subjectToGDPR"] as? String
            )
        }
    }
}
