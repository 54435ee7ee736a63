/*
 * Extends DefaultRenderersFactory with reporting and codec settings. Audio and video build methods
 * delegate unchanged. Metadata building is replaced by a single PlayerMetadataRenderer that
 * reports each decoded item to the RendererReporter. Text renderers built by the base get legacy
 * decoding set to the inverse of newTextDecodingEnabled. The two create methods build
 * CustomAudioRenderer and CustomVideoRenderer with this factory's settings.
 */
package com.bitmovin.player.core.renderer

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.metadata2.PlayerMetadataRenderer

internal class RenderersFactory2(
    context: Context,
    private val eventEmitter: EventEmitter3,
    private val reporter: RendererReporter,
    private val devicesRequiringSurfaceWorkaround: List<DeviceDescription>,
    private val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>,
    private val codecInfosPriority: (MediaType, List<MediaCodecInfo>) -> List<MediaCodecInfo>,
    private val stuckRendererDetectionEnabled: Boolean,
    private val newTextDecodingEnabled: Boolean,
) : DefaultRenderersFactory(context) {

    /**
     * Adds only what the base factory builds; no custom audio renderer is created here.
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }

    /**
     * Does not call super, so no base metadata renderers are added, and extensionRendererMode is
     * ignored.
     */
    override fun buildMetadataRenderers(
        context: Context,
        output: MetadataOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        // Read before the add, so it equals the new renderer's position in out; with 3 renderers
        // already present, it is 3.
        val rendererIndex = out.size
        // Each decoded item is reported under TRACK_TYPE_METADATA together with its media period
        // id and the captured index.
        out.add(
            PlayerMetadataRenderer(
                output,
                outputLooper,
                MetadataDecoderFactory.DEFAULT,
                false,
                { metadata, mediaPeriodId ->
                    reporter.report(C.TRACK_TYPE_METADATA, RendererEvent.MetadataDecoded(metadata, mediaPeriodId, rendererIndex))
                }
            )
        )
    }

    /**
     * Super runs first so the base text renderers exist before they are adjusted.
     */
    public override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        super.buildTextRenderers(
            context,
            output,
            outputLooper,
            extensionRendererMode,
            out
        )

        // The safe cast skips every other renderer in out; for example, newTextDecodingEnabled
        // true turns legacy decoding off.
        out.mapNotNull { it as? TextRenderer }.forEach {
            it.experimentalSetLegacyDecodingEnabled(!newTextDecodingEnabled)
        }
    }

    /**
     * Adds only what the base factory builds; no CustomVideoRenderer is created here.
     */
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        super.buildVideoRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            allowedJoiningTimeMs,
            out
        )
    }

    /**
     * The enableDecoderFallback argument is ignored and true is always passed.
     */
    fun createMediaCodecAudioRenderer(
        context: Context,
        mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler?,
        eventListener: AudioRendererEventListener?,
        audioSink: AudioSink
    ): MediaCodecAudioRenderer {
        // Receives only the reporter and the priority function; the video-only settings are not
        // passed.
        return CustomAudioRenderer(
            context,
            mediaCodecAdapterFactory,
            mediaCodecSelector,
            true,
            eventHandler,
            eventListener,
            audioSink,
            reporter,
            codecInfosPriority,
        )
    }

    /**
     * Passes all of this factory's video settings; like the audio variant, it ignores
     * enableDecoderFallback and always passes true.
     */
    public fun createMediaCodecVideoRenderer(
        context: Context,
        mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
        selector: MediaCodecSelector,
        allowedJoiningTimeMs: Long,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        maxDroppedFramesToNotify: Int
    ): CustomVideoRenderer = CustomVideoRenderer(
        eventEmitter,
        devicesRequiringSurfaceWorkaround,
        reporter,
        forceReuseVideoCodecReasons,
        codecInfosPriority,
        stuckRendererDetectionEnabled,
        context,
        mediaCodecAdapterFactory,
        selector,
        allowedJoiningTimeMs,
        true,
        eventHandler,
        eventListener,
        maxDroppedFramesToNotify,
    )
}
