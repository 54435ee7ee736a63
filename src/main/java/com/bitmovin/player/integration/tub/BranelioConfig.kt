/*
 * Holds one enabled flag, true unless a caller passes false.
 */
package com.bitmovin.player.integration.tub

data class BranelioConfig(
        val enabled: Boolean = true
)
