package com.bitmovin.player.api.decoder

/** Which decoders the player prefers. */
data class DecoderConfig(val decoderPriorityProvider: DecoderPriorityProvider? = null)

/** Reorders the decoders available for a media type. */
fun interface DecoderPriorityProvider {
    fun overrideDecodersPriority(context: DecoderContext, preferredDecoders: List<MediaCodecInfo>): List<MediaCodecInfo>
}

/** Whether the decoders are chosen for an ad or the main content, and for which media type. */
data class DecoderContext(val mediaType: DecoderContextMediaType, val isAd: Boolean)

/** The media type decoders are chosen for. */
enum class DecoderContextMediaType {
    Audio,
    Video,
}

/** A decoder as the player sees it. */
data class MediaCodecInfo(val name: String, val isSoftware: Boolean)
