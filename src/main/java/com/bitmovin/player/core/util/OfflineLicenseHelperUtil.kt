package com.bitmovin.player.core.util

import androidx.media3.exoplayer.drm.OfflineLicenseHelper

/**
 * Utility method that ensures the license helper is released after use.
 *
 * Runs [block] on the helper and afterwards releases its held resources (see [OfflineLicenseHelper.release]),
 * also when [block] throws.
 */
internal inline fun <T> OfflineLicenseHelper.withLicenseHelper(block: OfflineLicenseHelper.() -> T): T {
    return try {
        this.block()
    } finally {
        // Runs whether block returns or throws; the block's value is returned only after this, and
        // its exception propagates unchanged.
        release()
    }
}
