/*
 * Chooses the extractor for each HLS media chunk and, when that extractor is a
 * FragmentedMp4Extractor, applies the configured mp4 flags to it. With sniffing enabled, candidate
 * file types are tried in order: first the types inferred from the format's MIME type, the
 * response headers and the URI, then the library's default order. The first extractor that
 * recognises the peeked bytes wins. If none does, the extractor for the most probable type is
 * used. With sniffing disabled, the superclass chooses, and the flag step is applied to its result
 * the same way.
 */
package com.bitmovin.player.core.hls

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.FileTypes
import androidx.media3.common.Format
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.hls.BundledHlsMediaChunkExtractor
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import java.io.IOException

/**
 * Custom HLS extractor factory that can sniff the extractor itself and
 * applies mp4 extractor flags to fragmented MP4 extractors.
 */
internal class BundledHlsExtractorFactory(
    private val mp4Flags: Int,
    private val useSniffing: Boolean,
) : DefaultHlsExtractorFactory() {

    @OptIn(UnstableApi::class)
    @Throws(IOException::class)
    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        sniffingExtractorInput: ExtractorInput,
        playerId: PlayerId,
    ): BundledHlsMediaChunkExtractor {
        // The sniffing path does not take playerId; only the superclass path receives it.
        val mediaChunkExtractor = if (useSniffing) {
            sniffExtractor(
                uri,
                format,
                muxedCaptionFormats,
                timestampAdjuster,
                responseHeaders,
                sniffingExtractorInput,
            )
        } else {
            super.createExtractor(
                uri,
                format,
                muxedCaptionFormats,
                timestampAdjuster,
                responseHeaders,
                sniffingExtractorInput,
                playerId,
            )
        }

        // The flag step wraps the extractor again, keeping the chunk extractor's multivariant
        // playlist format and timestamp adjuster. On the sniffing path that playlist format is
        // simply the passed-in format.
        if (mediaChunkExtractor.extractor is FragmentedMp4Extractor) {
            val fragmentedMp4Extractor = FragmentedMp4Helper.addFlags(
                mediaChunkExtractor.extractor as FragmentedMp4Extractor,
                mp4Flags,
            )

            return BundledHlsMediaChunkExtractor(
                fragmentedMp4Extractor,
                mediaChunkExtractor.multivariantPlaylistFormat,
                mediaChunkExtractor.timestampAdjuster,
            )
        }

        return mediaChunkExtractor
    }

    @Throws(IOException::class)
    fun sniffExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        sniffingExtractorInput: ExtractorInput,
    ): BundledHlsMediaChunkExtractor {
        val mimeType = format.sampleMimeType
        val formatInferredFileType = FileTypes.inferFileTypeFromMimeType(mimeType)
        val headerInferredFileType = FileTypes.inferFileTypeFromResponseHeaders(responseHeaders)
        val uriInferredFileType = FileTypes.inferFileTypeFromUri(uri)

        // Each candidate goes through addFileType, so the inferred types come before the default
        // order in the order format, headers, URI.
        val orderedExtractors = buildList<Int> {
            addFileType(formatInferredFileType)
            addFileType(headerInferredFileType)
            addFileType(uriInferredFileType)
            DefaultHlsExtractorFactory.DEFAULT_EXTRACTOR_ORDER.forEach { addFileType(it) }
        }

        // This priority (format, URI, headers, then TS) differs from the sniff order. Example: a
        // format with no known MIME type, a URI ending in .mp4 and unhelpful headers give MP4.
        val mostProbableExtractorFileType =
            (formatInferredFileType.takeIf { it != FileTypes.UNKNOWN }
                ?: uriInferredFileType.takeIf { it != FileTypes.UNKNOWN }
                ?: headerInferredFileType.takeIf { it != FileTypes.UNKNOWN }
                ?: FileTypes.TS)

        // Peeking starts again from the start of the chunk input before the first sniff.
        sniffingExtractorInput.resetPeekPosition()
        var fallbackMediaChunkExtractor: Extractor? = null
        for (extractorFileType in orderedExtractors.asSequence()) {
            val extractor: Extractor =
                Assertions.checkNotNull(
                    createExtractorByFileType(extractorFileType, format, muxedCaptionFormats, timestampAdjuster),
                )

            // use the first extractor that successfully sniffs the input
            if (sniffQuietly(extractor, sniffingExtractorInput)) {
                return BundledHlsMediaChunkExtractor(
                    extractor,
                    format,
                    timestampAdjuster,
                )
            }

            // The most probable type's extractor is remembered while the loop runs. If the loop
            // never reaches that type, the checkNotNull below throws instead of returning.
            if (extractorFileType == mostProbableExtractorFileType) {
                fallbackMediaChunkExtractor = extractor
            }
        }

        // No extractor could sniff the input, fall back to the most probable file type
        return BundledHlsMediaChunkExtractor(
            Assertions.checkNotNull(fallbackMediaChunkExtractor),
            format,
            timestampAdjuster,
        )
    }

    private fun MutableList<Int>.addFileType(fileType: Int) {
        addFileTypeIfValidAndNotPresent(fileType, this)
    }
}
