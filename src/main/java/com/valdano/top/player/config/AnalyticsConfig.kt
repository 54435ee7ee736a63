/*
 * Holds analytics settings, with one nested config per provider, and converts them to and from
 * string-keyed maps. fromMap reads each ConfigKey entry with a safe cast, so missing or
 * wrong-typed values become null. It builds each nested config only when that entry is itself a
 * map. toMap writes back only non-null values, nesting each provider's own toMap.
 */
package com.valdano.top.player.config

data class AnalyticsConfig(
    val comscoreConfig: ComscoreAnalyticsConfig? = null,
    val convivaConfig: ConvivaAnalyticsConfig? = null,
    val openMeasurementConfig: OpenMeasurementConfig? = null,
    val muxConfig: MuxConfig? = null,
    val enabled: Boolean? = null,
    val suppressAdAnalytics: Boolean? = null,
) {
    enum class ConfigKey(val value: String) {
        ENABLED("enabled"),
        SUPPRESS_ANALYTICS("suppressAdAnalytics"),
        COMSCORE_CONFIG("comscore"),
        CONVIVA_CONFIG("conviva"),
        OPEN_MEASUREMENT_CONFIG("openMeasurement"),
        MUX_CONFIG("mux"),
    }

    /**
     * Passing true gives enabled = false and leaves every other field null.
     */
    constructor(disabled: Boolean) : this(enabled = disabled.not())

    /**
     * Has the same fields with enabled and suppressAdAnalytics first. Because the first argument
     * is a Boolean, fromMap's positional call resolves here rather than to the primary
     * constructor.
     */
    private constructor(
        enabled: Boolean?,
        suppressAdAnalytics: Boolean?,
        comscoreConfig: ComscoreAnalyticsConfig?,
        convivaConfig: ConvivaAnalyticsConfig?,
        openMeasurementConfig: OpenMeasurementConfig?,
        muxConfig: MuxConfig?,
    ) : this(comscoreConfig, convivaConfig, openMeasurementConfig, muxConfig, enabled, suppressAdAnalytics)

    companion object {

        fun fromMap(data: Map<*, *>): AnalyticsConfig {
            return AnalyticsConfig(
                data[ConfigKey.ENABLED.value] as? Boolean,
                data[ConfigKey.SUPPRESS_ANALYTICS.value] as? Boolean,
                (data[ConfigKey.COMSCORE_CONFIG.value] as? Map<*, *>)?.let { ComscoreAnalyticsConfig.fromMap(it) },
                (data[ConfigKey.CONVIVA_CONFIG.value] as? Map<*, *>)?.let { ConvivaAnalyticsConfig.fromMap(it) },
                (data[ConfigKey.OPEN_MEASUREMENT_CONFIG.value] as? Map<*, *>)?.let { OpenMeasurementConfig.fromMap(it) },
                (data[ConfigKey.MUX_CONFIG.value] as? Map<*, *>)?.let { MuxConfig.fromMap(it) },
            )
        }
    }

    fun toMap(): Map<String, Any?> {
        val data = mutableMapOf<String, Any?>()
        // Here enabled is a primary-constructor property, so unlike in AdsConfig it takes part in
        // equals, hashCode and copy.
        enabled?.let { data[ConfigKey.ENABLED.value] = it }
        suppressAdAnalytics?.let { data[ConfigKey.SUPPRESS_ANALYTICS.value] = it }
        convivaConfig?.let { data[ConfigKey.CONVIVA_CONFIG.value] = it.toMap() }
        comscoreConfig?.let { data[ConfigKey.COMSCORE_CONFIG.value] = it.toMap() }
        openMeasurementConfig?.let { data[ConfigKey.OPEN_MEASUREMENT_CONFIG.value] = it.toMap() }
        muxConfig?.let { data[ConfigKey.MUX_CONFIG.value] = it.toMap() }
        return data
    }
}
