package com.valdano.top.player.config

/** How the player starts playing: on its own and muted or not. */
data class PlaybackConfig(
    val autoplay: Boolean? = null,
    val muted: Boolean? = null,
) {
    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        autoplay?.let { put("autoplay", it) }
        muted?.let { put("muted", it) }
    }

    companion object {
        fun fromMap(data: Map<*, *>?): PlaybackConfig? =
            data?.let { PlaybackConfig(it["autoplay"] as? Boolean, it["muted"] as? Boolean) }
    }
}
