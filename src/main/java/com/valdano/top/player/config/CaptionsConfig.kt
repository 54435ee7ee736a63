package com.valdano.top.player.config

/** Caption behaviour: turn them on when the content has them, or follow the system setting. */
data class CaptionsConfig(
    val autoEnable: Boolean? = null,
    val useSystemDefaults: Boolean? = null,
) {
    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        autoEnable?.let { put("autoEnable", it) }
        useSystemDefaults?.let { put("useSystemDefaults", it) }
    }

    companion object {
        fun fromMap(data: Map<*, *>?): CaptionsConfig? =
            data?.let { CaptionsConfig(it["autoEnable"] as? Boolean, it["useSystemDefaults"] as? Boolean) }
    }
}
