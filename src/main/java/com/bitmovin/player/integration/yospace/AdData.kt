/*
 * Implements the player's ad data interface; the three bitrate fields default to -1 when omitted.
 */
package com.bitmovin.player.integration.yospace

internal data class AdData(
    override val mimeType: String,
    override val bitrate: Int = -1,
    override val minBitrate: Int = -1,
    override val maxBitrate: Int = -1,
) : com.bitmovin.player.api.advertising.AdData
