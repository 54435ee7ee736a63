package com.valdano.top.player.config

/** Where the player looks up content: the media JSON provider for a media id. */
data class CmsConfig(val providers: Providers? = null) {
    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>().apply { providers?.toMap()?.let { put("providers", it) } }

    companion object {
        fun fromMap(data: Map<*, *>?): CmsConfig? = data?.let { CmsConfig(Providers.fromMap(it["providers"] as? Map<*, *>)) }
    }
}
