package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdData

/** The media data of a client-side ad's chosen media file. */
data class DefaultBitmovinAdData(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
) : AdData
