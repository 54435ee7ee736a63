package com.bitmovin.player.api.drm

/** Changes the licence server's response before it is handed to the DRM system. */
fun interface PrepareLicenseCallback {
    fun prepareLicense(response: ByteArray): ByteArray
}
