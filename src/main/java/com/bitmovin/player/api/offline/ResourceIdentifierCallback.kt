package com.bitmovin.player.api.offline

/** Gives the cache key under which an offline resource is stored (ResourceIdentifierMappers). */
fun interface ResourceIdentifierCallback {
    fun resolveIdentifier(resourceIdentifier: String): String
}
