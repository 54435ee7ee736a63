package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable surrogate carrying the properties of [AdData].
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.BitmovinAdDataSurrogate")
internal data class BitmovinAdDataSurrogate(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?
): AdData
