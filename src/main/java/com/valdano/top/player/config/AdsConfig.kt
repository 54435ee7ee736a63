/*
 * Holds ad settings and converts them to and from string-keyed maps. fromMap reads each AdsKey
 * entry with a safe cast, and toMap writes back only the values that are set, so a round trip
 * through a map keeps absent keys absent. Nested companion settings go through AdCompanionConfig's
 * own fromMap and toMap.
 */
package com.valdano.top.player.config

data class AdsConfig(
    val profile: String? = null,
    val kvps: Map<String, String>? = null,
    val disableAdClickThrough: Boolean? = null,
    val companions: AdCompanionConfig? = null,
    val branelio: Boolean? = null,
) {
    enum class AdsKey(val value: String) {
        PROFILE("profile"),
        ENABLED("enabled"),
        KVPS("kvps"),
        DISABLE_AD_CLICKTHROUGH("disableAdClickThrough"),
        COMPANIONS("companions"),
        BRANELIO("branelio"),
    }

    /**
     * Declared outside the primary constructor, so the generated equals, hashCode, copy and
     * toString ignore it.
     */
    var enabled: Boolean? = null

    /**
     * Passing true gives enabled = false. Profile becomes an empty string rather than null, so
     * toMap also writes a profile entry.
     */
    constructor(disabled: Boolean) : this("") {
        enabled = disabled.not()
    }

    /**
     * Takes enabled first so that fromMap can set the body property in the same call.
     */
    private constructor(
        enabled: Boolean?,
        profile: String?,
        kvps: Map<String, String>?,
        disableAdClickThrough: Boolean?,
        companions: AdCompanionConfig?,
        branelio: Boolean?,
    ) : this(profile, kvps, disableAdClickThrough, companions, branelio) {
        this.enabled = enabled
    }

    companion object {

        fun fromMap(data: Map<*, *>): AdsConfig {
            val config = AdsConfig(
                data[AdsKey.ENABLED.value] as? Boolean,
                data[AdsKey.PROFILE.value] as? String,
                data[AdsKey.KVPS.value] as? Map<String, String>,
                data[AdsKey.DISABLE_AD_CLICKTHROUGH.value] as? Boolean,
                (data[AdsKey.COMPANIONS.value] as? Map<*, *>)?.let { AdCompanionConfig.fromMap(it) },
                data[AdsKey.BRANELIO.value] as? Boolean,
            )
            return config
        }
    }

    fun toMap(): Map<String, Any?> {
        val data = mutableMapOf<String, Any?>()
        profile?.let { data[AdsKey.PROFILE.value] = profile }
        enabled?.let { data[AdsKey.ENABLED.value] = it }
        kvps?.let { data[AdsKey.KVPS.value] = kvps }
        disableAdClickThrough?.let { data[AdsKey.DISABLE_AD_CLICKTHROUGH.value] = it }
        companions?.let { data[AdsKey.COMPANIONS.value] = companions.toMap() }
        branelio?.let { data[AdsKey.BRANELIO.value] = it }

        return data
    }
}
