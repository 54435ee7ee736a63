package com.bitmovin.player.api.drm

/** Changes the DRM licence request (the key message) before it is sent to the licence server. */
fun interface PrepareMessageCallback {
    fun prepareMessage(data: ByteArray): ByteArray
}
