package com.bitmovin.player.core.deficiency

/** Told the warnings of the HTTP and DRM request layers, by category (see WarningCallbacks). */
internal fun interface DrmRequestListener {
    fun onWarning(code: WarningCategory, message: String)
}
