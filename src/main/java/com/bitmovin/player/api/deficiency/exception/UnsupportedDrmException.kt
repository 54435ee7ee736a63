package com.bitmovin.player.api.deficiency.exception

/** Thrown when the DRM config names a scheme the player cannot handle. */
class UnsupportedDrmException(message: String) : Exception(message) {
    /** [reason] as media3 numbers it (1: unsupported scheme, 2: instantiation error). */
    constructor(reason: Int) : this("Unsupported DRM (reason $reason)")
}
