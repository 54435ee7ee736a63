/*
 * Remembers the media period of the stream currently fed to the renderer and passes it, with each
 * decoded metadata, to an optional callback. onStreamChanged sets the period, and the decode hook
 * reads it.
 */
package com.bitmovin.player.core.metadata2

import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory
import androidx.media3.exoplayer.metadata.MetadataOutput
import com.bitmovin.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.exoplayer.source.MediaSource

/**
 * Metadata renderer that reports each decoded [Metadata] together with the media period
 * of the stream it was decoded from.
 */
internal class PlayerMetadataRenderer(
    output: MetadataOutput,
    outputLooper: Looper?,
    decoderFactory: MetadataDecoderFactory,
    enableDecoderFallback: Boolean,
    private val metadataCallback: ((Metadata, MediaSource.MediaPeriodId) -> Unit)?,
) : MetadataRenderer(output, outputLooper, decoderFactory, enableDecoderFallback) {

    private var currentMediaPeriodId: MediaSource.MediaPeriodId? = null

    override fun bitmovinOnMetadataDecoded(metadata: Metadata) {
        // Metadata decoded before the first stream change, or when no callback is set, is dropped.
        currentMediaPeriodId?.let {
            metadataCallback?.invoke(metadata, it)
        }
    }

    override fun onStreamChanged(
        formats: Array<out Format>,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId
    ) {
        // The base class handles the stream change first; the stored period then applies to
        // metadata decoded from the new stream.
        super.onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId)
        currentMediaPeriodId = mediaPeriodId
    }
}
