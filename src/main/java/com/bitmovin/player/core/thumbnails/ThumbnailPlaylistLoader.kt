/*
 * Loads the thumbnail playlists of a source's image variants and turns each one into a track of
 * timed thumbnails. fetchThumbnails fetches every variant playlist through loadManifest and passes
 * the bytes to parseManifest. parseManifest builds MediaSegments that ThumbnailUtils expands into
 * Thumbnail objects. Load and parse problems are reported to the DeficiencyService and drop only
 * the affected variant.
 */
package com.bitmovin.player.core.thumbnails

import android.net.Uri
import androidx.media3.common.util.ParsableByteArray
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.thumbnail.ManifestLoader
import com.bitmovin.player.core.thumbnail.ThumbnailInfo
import com.bitmovin.player.core.thumbnail.ThumbnailLoadResult
import com.bitmovin.player.core.thumbnail.ThumbnailRequest
import com.bitmovin.player.core.thumbnails.ThumbnailUtils.extractDirectory
import com.bitmovin.player.core.thumbnails.ThumbnailUtils.resolveAgainst
import com.bitmovin.player.core.thumbnails.ThumbnailUtils.toThumbnails
import com.bitmovin.player.core.util.AttributeParser
import com.bitmovin.player.core.util.Resolution
import com.bitmovin.player.core.util.toUri
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class ThumbnailPlaylistLoader(
    private val scopeProvider: ScopeProvider,
    private val loader: ManifestLoader,
    private val deficiencyService: DeficiencyService,
    private val hlsManifestParser: AttributeParser,
) {

    /**
     * Returns one Track per variant whose playlist both loaded and parsed, so the list can be
     * shorter than request.streams, or empty.
     */
    suspend fun fetchThumbnails(request: ThumbnailRequest.Source): List<ThumbnailInfo.Track> =
        withContext(scopeProvider.dispatchers.main) {
            val baseUri = request.url.toUri()
            val baseDirectory = baseUri.extractDirectory()
            val watchedVariants = request.streams

            val deferredManifestData = watchedVariants.map { variant ->
                val variantUri = variant.uri.toUri().resolveAgainst(baseDirectory)
                loadManifest(variantUri)
            }

            // awaitAll keeps the order of the deferred list, which lets the zip below pair each
            // response with the variant it was requested for.
            val manifestResponses = deferredManifestData.awaitAll()
            val manifestsWithVariants = manifestResponses zip watchedVariants

            manifestsWithVariants.mapNotNull { (manifestBytes, variant) ->
                if (manifestBytes == null) {
                    // A null body means loadManifest has already reported a warning, so the
                    // variant is simply dropped.
                    return@mapNotNull null
                }
                // Segment URIs inside a variant playlist are relative to that playlist's own
                // folder. The variant URI's directory, resolved against the source directory,
                // therefore becomes the base for resolving them.
                val variantUri = variant.uri.toUri().extractDirectory().resolveAgainst(baseDirectory)

                when (val parseResult = parseManifest(variantUri, variant.resolution, manifestBytes)) {
                    is ParseResult.Warning -> {
                        // A parse warning discards the whole variant; no partial thumbnail list is
                        // kept.
                        deficiencyService.report(parseResult.warning)
                        null
                    }
                    is ParseResult.Success -> ThumbnailInfo.Track(parseResult.thumbnails, variant.resolution)
                }
            }
        }

    /**
     * A WarningResult is reported and turned into null, so callers only have to check for missing
     * bytes.
     */
    private suspend fun loadManifest(uri: Uri): Deferred<ByteArray?> = withContext(scopeProvider.dispatchers.main) {
        async {
            when (val result = loader.load(uri.toString())) {
                is ThumbnailLoadResult.BytesResult -> result.bytes
                is ThumbnailLoadResult.WarningResult -> {
                    deficiencyService.report(result.warning)
                    null
                }
            }
        }
    }

    /**
     * Tags seen before a segment URI collect in a PendingSegment. Each URI line closes it into a
     * MediaSegment whose start is the sum of the earlier durations.
     */
    private suspend fun parseManifest(uri: Uri, resolution: Resolution, manifestData: ByteArray): ParseResult =
        withContext(scopeProvider.dispatchers.default) {
            val data = ParsableByteArray()
            data.reset(manifestData)
            val parseResult = data.readLine()?.trimStart()
            // The first line, ignoring leading whitespace, must be the #EXTM3U header; otherwise
            // nothing is parsed.
            if (parseResult == null || !parseResult.startsWith("#EXTM3U")) {
                return@withContext ParseResult.Warning(
                    SourceEvent.Warning(
                        SourceWarningCode.UnsupportedCodecOrFormat,
                        "Missing playlist header.",
                    ),
                )
            }
            var line: String?
            var pendingSegment = PendingSegment()
            val segments = mutableListOf<MediaSegment>()
            var currentTime = 0.0
            var hasEndlist = false

            // Stops at #EXT-X-ENDLIST or at the end of the data. A playlist without ENDLIST still
            // yields the segments read so far, and lines after ENDLIST are ignored.
            while (!hasEndlist) {
                line = data.readLine()?.trim()
                if (line == null) {
                    break
                }
                if (line.isNotBlank()) {
                    when {
                        // A playlist without this tag is never checked; an EVENT or unknown type
                        // rejects the whole variant.
                        line.startsWith("#EXT-X-PLAYLIST-TYPE") -> {
                            val playlistType = ThumbnailUtils.parsePlaylistType(line)
                            // 1 marks a VOD playlist
                            if (playlistType != 1) {
                                return@withContext ParseResult.Warning(
                                    SourceEvent.Warning(
                                        SourceWarningCode.UnsupportedCodecOrFormat,
                                        "Only VOD playlist type is supported.",
                                    ),
                                )
                            }
                        }

                        line.startsWith("#EXT-X-GAP") -> {
                            pendingSegment.gap = true
                        }

                        line.startsWith("#EXTINF") -> {
                            // A segment without #EXTINF keeps the default duration 0.0 and does
                            // not move currentTime forward.
                            pendingSegment.duration = ThumbnailUtils.parseDuration(line)
                        }

                        line.startsWith("#EXT-X-TILES") -> {
                            pendingSegment.tileLayout = ThumbnailUtils.parseLayout(hlsManifestParser, line)
                        }

                        !line.startsWith("#") -> {
                            segments.add(
                                MediaSegment(
                                    start = currentTime,
                                    duration = pendingSegment.duration,
                                    tileLayout = pendingSegment.tileLayout,
                                    uri = line,
                                    gap = pendingSegment.gap,
                                ),
                            )
                            // Gap segments still advance time, so later segments keep their
                            // positions: durations 4, 4 (gap) and 4 give starts 0, 4 and 8.
                            currentTime += pendingSegment.duration
                            pendingSegment = PendingSegment()
                        }

                        line.startsWith("#EXT-X-ENDLIST") -> {
                            hasEndlist = true
                        }
                    }
                }
            }

            // Gap segments expand to no thumbnails, so a Success can still hold an empty list.
            ParseResult.Success(segments.flatMap { segment -> segment.toThumbnails(resolution, uri) })
        }
}
