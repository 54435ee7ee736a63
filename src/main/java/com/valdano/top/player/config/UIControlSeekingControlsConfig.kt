/*
 * Converts the seek-speed display flag between an untyped map and a typed config.
 */
package com.valdano.top.player.config

data class UIControlSeekingControlsConfig(
    val showSeekSpeed: Boolean? = false
) {
    companion object {
        fun fromMap(data: Map<*, *>): UIControlSeekingControlsConfig {
            // A missing or non-Boolean value passes null, so fromMap does not apply the
            // constructor's false default and toMap then omits the key.
            return UIControlSeekingControlsConfig(
                showSeekSpeed = data[UIControlSeekingControlsConfigKey.SHOW_SEEK_SPEED.value] as? Boolean
            )
        }
    }

    enum class UIControlSeekingControlsConfigKey(val value: String) {
        SHOW_SEEK_SPEED("showSeekSpeed")
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        showSeekSpeed?.let { map[UIControlSeekingControlsConfigKey.SHOW_SEEK_SPEED.value] = it }

        return map
    }
}
