/*
 * Extends MediaCodecAudioRenderer with two hooks. One reports a successful decoder-init fallback
 * to the RendererReporter. The other hands the candidate codec list to the injected
 * codecInfosPriority function, tagged as audio, and returns its result.
 */
package com.bitmovin.player.core.renderer

import android.content.Context
import android.os.Handler

import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import com.bitmovin.player.api.media.MediaType

internal class CustomAudioRenderer(
    context: Context,
    mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: AudioRendererEventListener?,
    audioSink: AudioSink,
    private val reporter: RendererReporter,
    private val codecInfosPriority: (MediaType, List<MediaCodecInfo>) -> List<MediaCodecInfo>
) : MediaCodecAudioRenderer(
    context,
    mediaCodecAdapterFactory,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink,
) {
    /**
     * Reports only when a fallback codec exists; a null fallbackCodecInfo produces no event. The
     * track type comes from the base renderer.
     */
    public fun onFallbackOnCodecErrorBitmovin(
        failedCodecInfo: MediaCodecInfo,
        failedException: MediaCodecRenderer.DecoderInitializationException,
        fallbackCodecInfo: MediaCodecInfo?
    ) {
        fallbackCodecInfo?.let {
            reporter.report(trackType, RendererEvent.DecoderInitFallback(failedCodecInfo, failedException, it))
        }
    }

    /**
     * MediaType.Audio lets the shared priority function, which is also given to the video
     * renderer, tell the two apart.
     */
    public fun overrideCodecInfosPriorityBitmovin(availableCodecInfos: List<MediaCodecInfo>): List<MediaCodecInfo> {
        return codecInfosPriority(MediaType.Audio, availableCodecInfos)
    }
}
