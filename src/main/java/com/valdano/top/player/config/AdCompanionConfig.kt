package com.valdano.top.player.config

/** Companion ad settings: the containers (view references) companion ads are shown in. */
data class AdCompanionConfig(
    val containers: List<Any?>? = null
) {
    fun toMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        containers?.let { put("containers", it) }
    }

    companion object {
        fun fromMap(data: Map<*, *>): AdCompanionConfig = AdCompanionConfig(containers = data["containers"] as? List<Any?>)
    }
}
