package com.bitmovin.player.core.thumbnail3

import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleDecoderException
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util2.buildList

import java.io.IOException

/** Parses the bytes of a WEBVTT file to a list of thumbnail images. */
internal class WebVttThumbnailParser(
    private val webVttDecoder: WebvttParser
) : ThumbnailParser {

    /**
     * @throws [IOException] when the downloaded WebVTT playlist file cannot be parsed, e.g. because it
     * has an invalid format.
     */
    @Throws(IOException::class)
    override fun parseThumbnails(byteArray: ByteArray, uri: String): List<Thumbnail> {
        return try {
            // Collects every cue group the parser emits; groups whose first cue has no text yield
            // null and are dropped.
            buildList<CuesWithTiming> { consumer ->
                webVttDecoder.parse(byteArray, SubtitleParser.OutputOptions.allCues(), consumer)
            }.mapNotNull { cuesWithTiming ->
                cuesWithTiming.toThumbnail(uri)
            }
        } catch (e: SubtitleDecoderException) {
            // The decoder failure is kept as the cause, which ThumbnailTrackLoader checks to
            // report an unsupported-format warning instead of a generic loading failure.
            throw IOException(e)
        }
    }
}
