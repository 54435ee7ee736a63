/*
 * Converts live and non-live colour settings between an untyped map and a typed config, in both
 * directions using the key strings of the nested enum.
 */
package com.valdano.top.player.config

data class UIControlLiveConfig(
    val liveColor: String? = null,
    val nonLiveColor: String? = null,
) {
    companion object {
        fun fromMap(data: Map<*, *>): UIControlLiveConfig {
            return UIControlLiveConfig(
                liveColor = data[UIControlLiveConfigKey.LIVE_COLOR.value] as? String,
                nonLiveColor = data[UIControlLiveConfigKey.NON_LIVE_COLOR.value] as? String
            )
        }
    }

    enum class UIControlLiveConfigKey(val value: String) {
        LIVE_COLOR("liveColor"),
        NON_LIVE_COLOR("nonLiveColor")
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        // Null fields are left out, so fromMap(mapOf("liveColor" to 5)).toMap() is an empty map,
        // because the non-String value was read as null.
        liveColor?.let { map[UIControlLiveConfigKey.LIVE_COLOR.value] = it }
        nonLiveColor?.let { map[UIControlLiveConfigKey.NON_LIVE_COLOR.value] = it }

        return map
    }
}
