/*
 * Offers a static helper that returns the given array itself, not a copy.
 */
package com.bitmovin.player.core.offline5

internal abstract class OfflineBytes {
    companion object {
        @JvmStatic
        fun passThrough(data: ByteArray): ByteArray = data
    }
}
