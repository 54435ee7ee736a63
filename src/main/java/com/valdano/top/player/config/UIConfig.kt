/*
 * Holds the player's UI settings and converts them to and from a string-keyed map. The UIConfigKey
 * values name the keys that both toMap and fromMap use, so the two methods read and write the same
 * layout. Nested settings such as components, sets, theme, debug, resourcePaths and style go
 * through their own toMap and fromMap. Absent or wrongly typed entries read back as null, except
 * enabled, which falls back to true.
 */
package com.valdano.top.player.config

/**
 * UI configuration for the player
 */
data class UIConfig(
    val enabled: Boolean = true,
    val activeControlSet: String? = null,
    val components: UIComponentConfig? = null,
    val inactivityThreshold: Number? = null,
    val liveThreshold: Number? = null,
    val maxSpeed: Number? = 3,
    val posterImage: String? = null,
    val sets: UIControlSetConfig? = null,
    val theme: UIThemeConfig? = null,
    val metadata: Map<String, Any>? = null,
    val debug: UIDebugConfig? = null,
    val resourcePaths: ResourcePaths? = null,
    val style: UIStyleConfig? = null
) {
    /**
     * The value strings are the exact keys of the map form, so changing one changes what toMap
     * writes and what fromMap looks up.
     */
    enum class UIConfigKey(val value: String) {
        ENABLED("enabled"),
        ACTIVE_CONTROL_SET("activeControlSet"),
        COMPONENTS("components"),
        INACTIVITY_THRESHOLD("inactivityThreshold"),
        LIVE_THRESHOLD("liveThreshold"),
        MAX_SPEED("maxSpeed"),
        POSTER_IMAGE("posterImage"),
        SETS("sets"),
        THEME("theme"),
        METADATA("metadata"),
        DEBUG("debug"),
        RESOURCE_PATHS("resourcePaths"),
        STYLE("style")
    }
    
    /**
     * Convert to Map for configuration
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // enabled is written unconditionally, while each other field is written only when
        // non-null, so a default UIConfig() yields a map holding just enabled=true and maxSpeed=3.
        map[UIConfigKey.ENABLED.value] = enabled
        if (activeControlSet != null) map[UIConfigKey.ACTIVE_CONTROL_SET.value] = activeControlSet
        // Nested configs are stored as the maps their own toMap returns, not as objects.
        if (components != null) map[UIConfigKey.COMPONENTS.value] = components.toMap()
        // numbers
        if (inactivityThreshold != null) map[UIConfigKey.INACTIVITY_THRESHOLD.value] = inactivityThreshold
        if (liveThreshold != null) map[UIConfigKey.LIVE_THRESHOLD.value] = liveThreshold
        if (maxSpeed != null) map[UIConfigKey.MAX_SPEED.value] = maxSpeed
        if (posterImage != null) map[UIConfigKey.POSTER_IMAGE.value] = posterImage
        // sets
        if (sets != null) map[UIConfigKey.SETS.value] = sets.toMap()
        // theme
        if (theme != null) map[UIConfigKey.THEME.value] = theme.toMap()
        // other maps
        if (metadata != null) map[UIConfigKey.METADATA.value] = metadata.toMap()
        // debug
        if (debug != null) map[UIConfigKey.DEBUG.value] = debug.toMap()
        if (resourcePaths != null) map[UIConfigKey.RESOURCE_PATHS.value] = resourcePaths.toMap()
        // style
        if (style != null) map[UIConfigKey.STYLE.value] = style.toMap()
        return map
    }
    
    companion object {
        /**
         * Create UIConfig from Map
         */
        fun fromMap(data: Map<*, *>): UIConfig {
            // Each field uses a safe cast, so a missing key or a value of the wrong type becomes
            // null instead of throwing; for example, {"enabled": "false"} gives enabled = true
            // because a String is not a Boolean. maxSpeed does not fall back to 3 here: a map
            // without it yields maxSpeed = null, so fromMap(emptyMap()) differs from UIConfig().
            return UIConfig(
                enabled = data[UIConfigKey.ENABLED.value] as? Boolean ?: true,
                activeControlSet = data[UIConfigKey.ACTIVE_CONTROL_SET.value] as? String,
                components = (data[UIConfigKey.COMPONENTS.value] as? Map<*, *>)?.let { componentData ->
                    UIComponentConfig.fromMap(componentData)
                },
                inactivityThreshold = data[UIConfigKey.INACTIVITY_THRESHOLD.value] as? Number,
                liveThreshold = data[UIConfigKey.LIVE_THRESHOLD.value] as? Number,
                maxSpeed = data[UIConfigKey.MAX_SPEED.value] as? Number,
                posterImage = data[UIConfigKey.POSTER_IMAGE.value] as? String,
                sets = (data[UIConfigKey.SETS.value] as? Map<*, *>)?.let { setsData ->
                    UIControlSetConfig.fromMap(setsData)
                },
                theme = (data[UIConfigKey.THEME.value] as? Map<*, *>)?.let { themeData ->
                    UIThemeConfig.fromMap(themeData)
                },
                metadata = data[UIConfigKey.METADATA.value] as? MutableMap<String, Any>,
                debug = (data[UIConfigKey.DEBUG.value] as? Map<*, *>)?.let { debugData ->
                    UIDebugConfig.fromMap(debugData)
                },
                resourcePaths = (data[UIConfigKey.RESOURCE_PATHS.value] as? Map<*, *>)?.let { pathsData ->
                    ResourcePaths.fromMap(pathsData)
                },
                style = (data[UIConfigKey.STYLE.value] as? Map<*, *>)?.let { styleData ->
                    UIStyleConfig.fromMap(styleData)
                }
            )
        }
    }
}
