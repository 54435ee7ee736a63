/*
 * Events raised by renderers: decoded metadata with its media period and renderer index, a decoder
 * initialization that fell back to another codec along with the failure, and a rendered frame.
 */
package com.bitmovin.player.core.renderer

import androidx.media3.common.Metadata
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.MediaSource

internal sealed interface RendererEvent {
    data class MetadataDecoded(
        val metadata: Metadata,
        val mediaPeriodId: MediaSource.MediaPeriodId,
        val rendererIndex: Int
    ) : RendererEvent

    data class DecoderInitFallback(
        val failedMediaCodecInfo: MediaCodecInfo,
        val failedException: MediaCodecRenderer.DecoderInitializationException,
        val fallbackMediaCodecInfo: MediaCodecInfo,
    ) : RendererEvent

    data object FrameRendered : RendererEvent
}
