/*
 * Holds the progress bar and live button control settings and converts them to and from a map,
 * using the capitalized keys of UIControlConfigKey and each nested config's own toMap and fromMap.
 */
package com.valdano.top.player.config

/**
 * UI control configuration
 */
data class UIControlConfig(
    val progressBar: UIControlProgressBarConfig? = null,
    val liveButton: UIControlLiveConfig? = null
) {
    enum class UIControlConfigKey(val value: String) {
        PROGRESS_BAR("ProgressBar"),
        LIVE_BUTTON("LiveButton")
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // With both fields null the result is an empty map, and fromMap of that map gives back
        // both fields null.
        if (progressBar != null) map[UIControlConfigKey.PROGRESS_BAR.value] = progressBar.toMap()
        if (liveButton != null) map[UIControlConfigKey.LIVE_BUTTON.value] = liveButton.toMap()
        return map
    }
    
    companion object {
        /**
         * Entries that are absent or not maps leave the matching field null.
         */
        fun fromMap(data: Map<*, *>): UIControlConfig {
            return UIControlConfig(
                progressBar = (data[UIControlConfigKey.PROGRESS_BAR.value] as? Map<*, *>)?.let { progressData ->
                    UIControlProgressBarConfig.fromMap(progressData)
                },
                liveButton = (data[UIControlConfigKey.LIVE_BUTTON.value] as? Map<*, *>)?.let { liveData ->
                    UIControlLiveConfig.fromMap(liveData)
                }
            )
        }
    }
}
