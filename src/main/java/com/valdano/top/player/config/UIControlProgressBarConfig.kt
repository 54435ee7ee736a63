/*
 * Converts the progress bar's marker colour and thumbnail flag between an untyped map and a typed
 * config, using the nested enum's key strings in both directions.
 */
package com.valdano.top.player.config

data class UIControlProgressBarConfig(
    val markerColor: String? = null,
    val displayThumbnail: Boolean? = null
) {
    companion object {
        fun fromMap(data: Map<*, *>): UIControlProgressBarConfig {
            // A missing key or a wrongly typed value, such as the string "true" for
            // displayThumbnail, becomes null instead of failing.
            return UIControlProgressBarConfig(
                markerColor = data[UIControlProgressBarConfigKey.MARKER_COLOR.value] as? String,
                displayThumbnail = data[UIControlProgressBarConfigKey.DISPLAY_THUMBNAIL.value] as? Boolean
            )
        }
    }

    enum class UIControlProgressBarConfigKey(val value: String) {
        MARKER_COLOR("markerColor"),
        DISPLAY_THUMBNAIL("displayThumbnail")
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        markerColor?.let { map[UIControlProgressBarConfigKey.MARKER_COLOR.value] = it }
        displayThumbnail?.let { map[UIControlProgressBarConfigKey.DISPLAY_THUMBNAIL.value] = it }

        return map
    }
}
