package com.bitmovin.player.api.decoder

import com.bitmovin.player.api.media.MediaType

/** Which decoders the player prefers. */
data class DecoderConfig(val decoderPriorityProvider: DecoderPriorityProvider? = null)

/** Reorders the decoders available for a media type. */
fun interface DecoderPriorityProvider {
    fun overrideDecodersPriority(context: DecoderContext, preferredDecoders: List<MediaCodecInfo>): List<MediaCodecInfo>

    /** For which media type the decoders are chosen, and whether for an ad or the main content. */
    data class DecoderContext(val mediaType: MediaType, val isAd: Boolean)
}

/** A decoder as the player sees it. */
data class MediaCodecInfo(val name: String, val isSoftware: Boolean)
