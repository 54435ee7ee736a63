// Stand-in for the media3 fork's opened MetadataRenderer (com.bitmovin.media3, not served by any registry). The fork
// lets subclasses see each decoded Metadata (bitmovinOnMetadataDecoded) and each stream change (onStreamChanged);
// androidx.media3's MetadataRenderer is final, so this one is a Renderer that hands every call to it and reports
// those two moments to the subclass.
package com.bitmovin.media3.exoplayer.metadata

import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RendererConfiguration
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SampleStream

open class MetadataRenderer private constructor(
    private val decoded: DecodedOutput,
    private val renderer: Renderer,
) : Renderer by renderer {

    constructor(
        output: MetadataOutput,
        outputLooper: Looper?,
        decoderFactory: MetadataDecoderFactory,
        enableDecoderFallback: Boolean,
    ) : this(DecodedOutput(output), outputLooper, decoderFactory, enableDecoderFallback)

    private constructor(
        decoded: DecodedOutput,
        outputLooper: Looper?,
        decoderFactory: MetadataDecoderFactory,
        enableDecoderFallback: Boolean,
    ) : this(
        decoded,
        androidx.media3.exoplayer.metadata.MetadataRenderer(decoded, outputLooper, decoderFactory, enableDecoderFallback),
    )

    init {
        decoded.onDecoded = { bitmovinOnMetadataDecoded(it) }
    }

    protected open fun bitmovinOnMetadataDecoded(metadata: Metadata) {}

    protected open fun onStreamChanged(
        formats: Array<out Format>,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {}

    override fun enable(
        configuration: RendererConfiguration,
        formats: Array<out Format>,
        stream: SampleStream,
        positionUs: Long,
        joining: Boolean,
        mayRenderStartOfStream: Boolean,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {
        renderer.enable(configuration, formats, stream, positionUs, joining, mayRenderStartOfStream, startPositionUs, offsetUs, mediaPeriodId)
        // The hook runs only after the wrapped renderer has finished enabling, including its
        // position reset. In media3's BaseRenderer, onStreamChanged runs between onEnabled and the
        // position reset.
        onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId)
    }

    override fun replaceStream(
        formats: Array<out Format>,
        stream: SampleStream,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {
        renderer.replaceStream(formats, stream, startPositionUs, offsetUs, mediaPeriodId)
        onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId)
    }

    private class DecodedOutput(private val output: MetadataOutput) : MetadataOutput {
        var onDecoded: ((Metadata) -> Unit)? = null

        override fun onMetadata(metadata: Metadata) {
            output.onMetadata(metadata)
            onDecoded?.invoke(metadata)
        }
    }
}
