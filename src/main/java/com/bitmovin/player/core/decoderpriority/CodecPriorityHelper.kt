/*
 * Reorders the media3 codecs offered for a media type through a DecoderPriorityProvider.
 * createPriorityFunction captures the secure-decoder flag in a lambda. Each call converts the
 * codecs to API codec infos, lets the provider order them and maps the result back by name.
 */
package com.bitmovin.player.core.decoderpriority

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.player.api.decoder.DecoderPriorityProvider
import com.bitmovin.player.api.decoder.DecoderPriorityProvider.DecoderContext
import com.bitmovin.player.api.media.MediaType

private fun applyDecoderPriority(
    decoderPriorityProvider: DecoderPriorityProvider,
    decoderContext: DecoderContext,
    mediaCodecInfoList: List<MediaCodecInfo>,
): List<MediaCodecInfo> {
    // The output follows the provider's order and length. A returned name that is not in the input
    // list throws IllegalArgumentException, and codecs with equal names all map to the first
    // match.
    val result = decoderPriorityProvider.overrideDecodersPriority(
        decoderContext,
        mediaCodecInfoList.map { it.toCodecInfo() },
    ).map { codec ->
        mediaCodecInfoList.firstOrNull { it.name == codec.name } ?: throw IllegalArgumentException(
            "Unknown codec ${codec.name}",
        )
    }
    return result
}

fun DecoderPriorityProvider.createPriorityFunction(
    requiresSecureDecoders: Boolean,
): (mediaType: MediaType, availableCodecInfos: List<MediaCodecInfo>) -> List<MediaCodecInfo> {
    return { mediaType: MediaType, availableCodecInfos: List<MediaCodecInfo> ->
        applyDecoderPriority(
            this,
            DecoderContext(mediaType, requiresSecureDecoders),
            availableCodecInfos,
        )
    }
}

private fun MediaCodecInfo.toCodecInfo(): com.bitmovin.player.api.decoder.MediaCodecInfo {
    return com.bitmovin.player.api.decoder.MediaCodecInfo(this.name, this.softwareOnly)
}
