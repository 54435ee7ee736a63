/*
 * Holds the player's settings as optional sections and converts them to and from a string-keyed
 * map, with the [ConfigKey] values as the keys in both directions. Each section converts itself
 * through its own toMap and fromMap. The metadata section is the only one passed through as a raw
 * map. A null section in the object and a missing or non-map entry in the map stand for the same
 * thing: no section.
 */
package com.valdano.top.player.config

data class PlayConfig(
    val featuresConfig: FeaturesConfig? = null,
    val analyticsConfig: AnalyticsConfig? = null,
    val adsConfig: AdsConfig? = null,
    val authConfig: AuthConfig? = null,
    val cmsConfig: CmsConfig? = null,
    val drmConfig: DrmConfig? = null,
    val playbackConfig: PlaybackConfig? = null,
    val lifecycleConfig: LifecycleConfig? = null,
    val monitorsConfig: MonitorsConfig? = null,
    val mediaConfig: MediaConfig? = null,
    val metadata: Map<String, Any?>? = null,
    val uiConfig: UIConfig? = null,
    val mocks: MocksConfig? = null,
    val debugConfig: DebugConfig? = null,
    val captionsConfig: CaptionsConfig? = null,
) {

    /**
     * The value strings are the only link between the keys toMap writes and the keys fromMap
     * reads. Changing a value means maps built with the old key are no longer recognised and
     * silently come back as null sections. The order of the constants differs from the constructor
     * order, and no code shown here depends on it.
     */
    enum class ConfigKey(val value: String) {
        FEATURES_CONFIG("features"),
        ADS_CONFIG("ads"),
        CAPTIONS_CONFIG("captions"),
        CMS_CONFIG("cms"),
        DRM_CONFIG("drm"),
        ANALYTICS_CONFIG("analytics"),
        AUTH_CONFIG("auth"),
        PLAYBACK_CONFIG("playback"),
        LIFECYCLE_CONFIG("lifecycle"),
        MONITORS_CONFIG("monitors"),
        MEDIA_CONFIG("media"),
        METADATA("metadata"),
        UI("ui"),
        MOCKS("mocks"),
        DEBUG("debug"),
    }

    /**
     * Converts this PlayConfig to a map holding only the sections that are set,
     * keyed by their [ConfigKey] values.
     */
    fun toMap(): Map<String, Any> {
        // mutableMapOf keeps insertion order, so iterating the result follows the order of the
        // lines below, not the constructor order.
        val map = mutableMapOf<String, Any>()

        // Null sections are skipped rather than stored as null, so the result can be typed
        // Map<String, Any>. For example, PlayConfig(drmConfig = d) yields the one-entry map
        // {"drm": d.toMap()}, and PlayConfig() yields an empty map.
        featuresConfig?.let { map[ConfigKey.FEATURES_CONFIG.value] = it.toMap() }
        analyticsConfig?.let { map[ConfigKey.ANALYTICS_CONFIG.value] = it.toMap() }
        adsConfig?.let { map[ConfigKey.ADS_CONFIG.value] = it.toMap() }
        authConfig?.let { map[ConfigKey.AUTH_CONFIG.value] = it.toMap() }
        captionsConfig?.let { map[ConfigKey.CAPTIONS_CONFIG.value] = it.toMap() }
        cmsConfig?.let { map[ConfigKey.CMS_CONFIG.value] = it.toMap() }
        drmConfig?.let { map[ConfigKey.DRM_CONFIG.value] = it.toMap() }
        playbackConfig?.let { map[ConfigKey.PLAYBACK_CONFIG.value] = it.toMap() }
        lifecycleConfig?.let { map[ConfigKey.LIFECYCLE_CONFIG.value] = it.toMap() }
        monitorsConfig?.let { map[ConfigKey.MONITORS_CONFIG.value] = it.toMap() }
        mediaConfig?.let { map[ConfigKey.MEDIA_CONFIG.value] = it.toMap() }
        // Metadata is stored by reference without conversion, so the returned map and this config
        // point at the same metadata map.
        metadata?.let { map[ConfigKey.METADATA.value] = it }
        uiConfig?.let { map[ConfigKey.UI.value] = it.toMap() }
        mocks?.let { map[ConfigKey.MOCKS.value] = it.toMap() }
        debugConfig?.let { map[ConfigKey.DEBUG.value] = it.toMap() }

        return map
    }

    companion object {
        /**
         * Reconstructs a PlayConfig from a map; sections that are missing or not maps stay null.
         */
        fun fromMap(data: Map<*, *>?): PlayConfig {
            // A null input gives the same all-null config as an empty map would.
            if (data == null) return PlayConfig()

            // Each as? cast checks only that the value is a Map, because the generic key and value
            // types are not checked at runtime. A value that is present but not a map, such as a
            // string under "ads", yields a null section rather than an exception.
            return PlayConfig(
                featuresConfig = (data[ConfigKey.FEATURES_CONFIG.value] as? Map<String, Any?>)
                    ?.let { FeaturesConfig.fromMap(it) },
                analyticsConfig = (data[ConfigKey.ANALYTICS_CONFIG.value] as? Map<String, Any?>)
                    ?.let { AnalyticsConfig.fromMap(it) },
                adsConfig = (data[ConfigKey.ADS_CONFIG.value] as? Map<String, Any?>)
                    ?.let { AdsConfig.fromMap(it) },
                authConfig = (data[ConfigKey.AUTH_CONFIG.value] as? Map<String, Any?>)
                    ?.let { AuthConfig.fromMap(it) },
                captionsConfig = (data[ConfigKey.CAPTIONS_CONFIG.value] as? Map<String, Any?>)
                    ?.let { CaptionsConfig.fromMap(it) },
                cmsConfig = (data[ConfigKey.CMS_CONFIG.value] as? Map<String, Any?>)
                    ?.let { CmsConfig.fromMap(it) },
                drmConfig = (data[ConfigKey.DRM_CONFIG.value] as? Map<String, Any?>)
                    ?.let { DrmConfig.fromMap(it) },
                playbackConfig = (data[ConfigKey.PLAYBACK_CONFIG.value] as? Map<String, Any?>)
                    ?.let { PlaybackConfig.fromMap(it) },
                lifecycleConfig = (data[ConfigKey.LIFECYCLE_CONFIG.value] as? Map<String, Any?>)
                    ?.let { LifecycleConfig.fromMap(it) },
                monitorsConfig = (data[ConfigKey.MONITORS_CONFIG.value] as? Map<String, Any?>)
                    ?.let { MonitorsConfig.fromMap(it) },
                mediaConfig = (data[ConfigKey.MEDIA_CONFIG.value] as? Map<String, Any?>)
                    ?.let { MediaConfig.fromMap(it) },
                metadata = data[ConfigKey.METADATA.value] as? MutableMap<String, Any?>,
                uiConfig = (data[ConfigKey.UI.value] as? Map<String, Any?>)
                    ?.let { UIConfig.fromMap(it) },
                mocks = (data[ConfigKey.MOCKS.value] as? Map<String, Any?>)
                    ?.let { MocksConfig.fromMap(it) },
                debugConfig = (data[ConfigKey.DEBUG.value] as? Map<String, Any?>)
                    ?.let { DebugConfig.fromMap(it) },
            )
        }
    }
}
