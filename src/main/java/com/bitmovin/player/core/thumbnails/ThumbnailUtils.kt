/*
 * Parses single playlist tag lines, expands parsed segments into Thumbnail objects, and resolves
 * the URIs those thumbnails point to. The public functions are thin entry points over private
 * String and MediaSegment extensions.
 */
package com.bitmovin.player.core.thumbnails

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.AttributeParser
import com.bitmovin.player.core.util.Resolution
import com.bitmovin.player.core.util.toUri

internal object ThumbnailUtils {
    fun parseDuration(line: String): Double = line.parseDurationValue()

    fun parseLayout(hlsManifestParser: AttributeParser, line: String): TileLayout =
        line.parseLayoutAttributes(hlsManifestParser)

    fun parsePlaylistType(line: String): Int = line.mapPlaylistType()

    fun Uri.extractDirectory(): Uri {
        val fullPath = this.toString()
        val lastSlash = fullPath.lastIndexOf("/")
        // Keeps everything up to and including the last slash: "thumbs/low/index.m3u8" has its
        // last slash at index 10, giving "thumbs/low/".
        val directory = if (lastSlash < 0) "" else fullPath.substring(0..lastSlash)
        return directory.toUri()
    }

    fun Uri.resolveAgainst(baseUri: Uri): Uri {
        // A relative URI has its path appended to the base and supplies its own query and
        // fragment.
        if (this.isAbsolute) return this
        return baseUri.buildUpon()
            .appendEncodedPath(this.encodedPath)
            .encodedQuery(this.encodedQuery)
            .encodedFragment(this.encodedFragment)
            .build()
    }

    fun MediaSegment.toThumbnails(resolution: Resolution, uri: Uri): List<Thumbnail> =
        createSegmentThumbnails(resolution, uri)

    private fun String.parseDurationValue(): Double = this.substringAfter(":").split(",").first().stripQuotes().toDouble()

    /**
     * For example, "#EXT-X-PLAYLIST-TYPE:VOD" yields 1.
     */
    private fun String.mapPlaylistType(): Int = when (this.substringAfter(":").stripQuotes()) {
        "VOD" -> 1
        "EVENT" -> 2
        else -> 0
    }

    private fun String.parseLayoutAttributes(hlsManifestParser: AttributeParser): TileLayout {
        val layoutAttributes = hlsManifestParser.parseAttributes(substringAfter(":").stripQuotes())

        // RESOLUTION, LAYOUT and DURATION are all required; a missing one throws
        // MissingAttributeException out of the parse.
        val resolution = layoutAttributes["RESOLUTION"]?.parseResolution()
            ?: throw MissingAttributeException("RESOLUTION")

        // The first LAYOUT value is used as the column count and the last as the row count.
        val layout = layoutAttributes["LAYOUT"]?.getLayoutAttrs()?.let { it.first().toInt() to it.last().toInt() }
            ?: throw MissingAttributeException("LAYOUT")

        val duration = layoutAttributes["DURATION"]?.toDouble()
            ?: throw MissingAttributeException("DURATION")

        return TileLayout(resolution, layout, duration)
    }

    private fun MediaSegment.createSegmentThumbnails(resolution: Resolution, baseUri: Uri): List<Thumbnail> {
        if (gap) {
            return emptyList()
        }
        val thumbnails = mutableListOf<Thumbnail>()
        val targetUri = uri.toUri().resolveAgainst(baseUri)

        tileLayout?.let { thumbLayout ->
            thumbnails.addAll(createTiledThumbnails(thumbLayout, targetUri))
        } ?: run {
            thumbnails.add(
                Thumbnail(
                    start,
                    start + duration,
                    0,
                    0,
                    resolution.width,
                    resolution.height,
                    targetUri,
                    targetUri.toString(),
                ),
            )
        }
        return thumbnails
    }

    private fun MediaSegment.createTiledThumbnails(
        tileLayout: TileLayout,
        targetUri: Uri,
    ): List<Thumbnail> {
        val thumbnails = mutableListOf<Thumbnail>()
        var segmentStart = 0.0

        // Tiles are filled row by row, each lasting tileLayout.duration. For example, a 5x2 layout
        // with tile duration 2 and segment duration 10 yields five first-row tiles starting at 0
        // to 8.
        loop@ for (y in 0 until tileLayout.layout.second) {
            for (x in 0 until tileLayout.layout.first) {
                thumbnails.add(
                    Thumbnail(
                        start + segmentStart,
                        start + segmentStart + tileLayout.duration,
                        x * tileLayout.resolution.width,
                        y * tileLayout.resolution.height,
                        tileLayout.resolution.width,
                        tileLayout.resolution.height,
                        targetUri,
                        targetUri.toString(),
                    ),
                )

                segmentStart += tileLayout.duration
                // The check runs after adding a tile, so the last tile can end past the segment
                // when its duration is not a multiple of the tile duration.
                if (segmentStart >= duration) break@loop
            }
        }
        return thumbnails
    }
}
