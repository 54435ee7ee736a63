/*
 * Checks that SourceConfig and OfflineSourceConfig survive encoding to a JSON string and decoding
 * back through sourceJson(), and that JSON without a stream URL is refused. Each round-trip builds
 * a config with many optional fields set, so a field lost in either direction shows up in the
 * final equals. The offline test checks the licence URL on its own and puts the original DRM
 * config back before comparing.
 */
package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A source config through the SDK's source Json (its registered SourceConfigSerializer and surrogates) and back. */
class SourceConfigJsonTest {
    @Test
    fun sourceConfigGoesToJsonAndBackEqual() {
        // The url and type are written as one entry keyed by the type name, as the assertion below
        // shows, so both are needed to rebuild the config.
        val config = SourceConfig(
            url = "http://127.0.0.1:18089/stream/master.m3u8",
            type = SourceType.Hls,
            title = "Episode 1",
            description = "The first one",
            posterSource = "http://127.0.0.1:18089/poster.png",
            isPosterPersistent = true,
            subtitleTracks = listOf(SubtitleTrack(url = "http://127.0.0.1:18089/en.vtt", mimeType = "text/vtt", label = "English", id = "en", language = "en")),
            thumbnailTrack = ThumbnailTrack("http://127.0.0.1:18089/thumbs.vtt"),
            options = SourceOptions(startOffset = 12.5, startOffsetTimelineReference = TimelineReferencePoint.End),
            metadata = mapOf("show" to "s1"),
            vrConfig = VrConfig(isStereo = true, viewingWindow = VrViewingWindowConfig(minYaw = 10.0)),
            videoCodecPriority = listOf("hevc", "avc"),
        )

        // A fresh sourceJson() is used for encoding and for decoding, so the test needs separate
        // instances to read each other's output.
        val json = sourceJson().encodeToString(config)

        // The whole JSON text is the assertion message, so a failure prints the full encoding.
        assertTrue(json, json.contains("\"hls\":\"http://127.0.0.1:18089/stream/master.m3u8\""))
        assertEquals(config, sourceJson().decodeFromString<SourceConfig>(json))
    }

    @Test
    fun offlineSourceConfigKeepsItsTitleDrmSubtitlesOptionsAndMetadata() {
        // Only the url and the DRM licence URL are checked by name; the other constructor
        // arguments and the fields set in apply are covered by the equals at the end.
        val config = OfflineSourceConfig("http://127.0.0.1:18089/v.mpd", SourceType.Dash, null, File("/tmp/c"), File("/tmp/s"), true).apply {
            title = "Episode 1"
            posterSource = "http://127.0.0.1:18089/poster.png"
            subtitleTracks = listOf(SubtitleTrack(url = "http://127.0.0.1:18089/en.vtt", mimeType = "text/vtt", label = "English", id = "en", language = "en"))
            options = SourceOptions(startOffset = 12.5, startOffsetTimelineReference = TimelineReferencePoint.End)
            metadata = mapOf("show" to "s1")
            drmConfig = WidevineConfig("http://127.0.0.1:18089/license")
        }

        // Encoding and decoding both go through sourceJson(), so the surrogates registered there
        // apply in both directions.
        val decoded = sourceJson().decodeFromString<OfflineSourceConfig>(sourceJson().encodeToString(config))

        // The licence URL is read through the safe call, so a DRM config lost in decoding fails
        // here as a null.
        assertEquals("http://127.0.0.1:18089/license", decoded.drmConfig?.licenseUrl)
        // DrmConfig has no equals of its own: the rest is compared with the original
        assertEquals(config, decoded.apply { drmConfig = config.drmConfig })
    }

    @Test(expected = SerializationException::class)
    fun jsonWithoutAStreamUrlIsRejected() {
        // The JSON has a title and a null thumbnail track but no type-keyed URL entry; decoding
        // must throw SerializationException for the test to pass.
        sourceJson().decodeFromString<SourceConfig>("""{"title":"no stream","thumbnailTrack":null}""")
    }
}
