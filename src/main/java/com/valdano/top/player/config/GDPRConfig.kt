/*
 * Converts GDPR consent settings to and from a map. The consent framework version is stored as its
 * value string.
 */
package com.valdano.top.player.config

import com.valdano.top.player.utils.TCFVersion
import com.valdano.top.player.utils.TCF_VERSION_DEFAULT

data class GDPRConfig(
    val enabled: Boolean? = null,
    val consentFrameworkVersion: TCFVersion? = null,
    val consentDataOverrides: GDPRConsentDataOverridesConfig? = null
) {
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        enabled?.let { map["enabled"] = it }
        consentFrameworkVersion?.let { map["consentFrameworkVersion"] = it.value }
        consentDataOverrides?.let { map["consentDataOverrides"] = it.toMap() }
        return map
    }

    companion object {
        fun fromMap(data: Map<*, *>?): GDPRConfig? {
            if (data == null) return null

            // A missing or non-string consentFrameworkVersion falls back to the default version's
            // value, so findByValue always receives a string.
            return GDPRConfig(
                data["enabled"] as? Boolean,
                TCFVersion.findByValue(data["consentFrameworkVersion"] as? String
                    ?: TCF_VERSION_DEFAULT.value),
                GDPRConsentDataOverridesConfig.fromMap(data["consentDataOverrides"] as? Map<*, *>),
            )
        }
    }
}
