package com.bitmovin.player.core.thumbnail3

import androidx.media3.common.ParserException
import androidx.media3.extractor.text.SubtitleDecoderException
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.thumbnail.ManifestLoader
import com.bitmovin.player.core.thumbnail.ThumbnailInfo
import com.bitmovin.player.core.thumbnail.ThumbnailLoadResult
import com.bitmovin.player.core.thumbnail.ThumbnailRequest

import java.io.IOException

/**
 * Loads the thumbnail track from the URL of the given entry and parses it into thumbnail information.
 *
 * @param loader Loads the bytes of the raw thumbnail track.
 * @param webVttThumbnailParser The parser implementation for the type of thumbnail track (e.g. VTT
 * playlist).
 * @param deficiencyService For reporting problems with the loaded thumbnail information.
 */
internal class ThumbnailTrackLoader(
    private val loader: ManifestLoader,
    private val webVttThumbnailParser: ThumbnailParser,
    private val deficiencyService: DeficiencyService2
) {

    suspend fun loadThumbnails(entry: ThumbnailRequest.Entry): List<ThumbnailInfo> = when(val loadResult = loader.load(entry.url)) {
        is ThumbnailLoadResult.BytesResult -> try {
            // A successful load gives exactly one Loaded entry holding every thumbnail of the
            // track.
            listOf(ThumbnailInfo.Loaded(webVttThumbnailParser.parseThumbnails(loadResult.bytes, entry.url)))
        } catch (e: IOException) {
            // Invalid data will primarily be represented via an IOException
            reportLoadError(e)
            // After the warning, a failed track yields an empty list, so the exception never
            // reaches the caller.
            emptyList()
        } catch (e: IllegalArgumentException) {
            reportLoadError(e)
            emptyList()
        }
        is ThumbnailLoadResult.WarningResult -> {
            // Load problems arrive as a result, not an exception, and are forwarded unchanged.
            deficiencyService.report(loadResult.warning)
            emptyList()
        }
    }

    private fun reportLoadError(e: Exception) {
        // The warning code follows the wrapped cause: decoder or parser failures become
        // UnsupportedCodecOrFormat with the cause's message; anything else, including an exception
        // without a cause, becomes ThumbnailLoadingFailed.
        val warning = when (val cause = e.cause) {
            is SubtitleDecoderException, is ParserException -> SourceEvent.Warning(
                code = SourceWarningCode.UnsupportedCodecOrFormat,
                message = "Could not parse thumbnail track: ${cause.message}"
            )
            else -> SourceEvent.Warning(
                code = SourceWarningCode.ThumbnailLoadingFailed,
                message = "Could not load thumbnail track"
            )
        }
        deficiencyService.report(warning)
    }
}
