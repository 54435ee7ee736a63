/*
 * Describes what a source plays and how, with equality worked out over a fixed list of its fields.
 * fromUrl picks a SourceType from the URL's file ending. The class is open, and equals also
 * compares runtime classes, so an OfflineSourceConfig never equals a plain SourceConfig that has
 * the same values.
 */
package com.bitmovin.player.api.source

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.vr.VrConfig

/** What to play: a stream [url] of a given [type], with its side tracks and options (open: OfflineSourceConfig is one). */
open class SourceConfig(
    val url: String,
    val type: SourceType,
    var title: String? = null,
    var description: String? = null,
    var posterSource: String? = null,
    var isPosterPersistent: Boolean = false,
    var subtitleTracks: List<SubtitleTrack> = emptyList(),
    var thumbnailTrack: ThumbnailTrack? = null,
    var options: SourceOptions = SourceOptions(),
    var liveConfig: SourceLiveConfig? = null,
    var metadata: Map<String, String>? = null,
    var drmConfig: DrmConfig? = null,
    var labelingConfig: LabelingConfig = LabelingConfig(),
    var vrConfig: VrConfig = VrConfig(),
    var videoCodecPriority: List<String> = emptyList(),
    var audioCodecPriority: List<String> = emptyList(),
) {
    /**
     * equals and hashCode both compare this list. labelingConfig is not in it, so two configs that
     * differ only there compare equal and hash alike. Most fields are var, so changing one after a
     * config is stored as a hash key changes its hash code.
     */
    private fun values() = listOf(url, type, title, description, posterSource, isPosterPersistent, subtitleTracks, thumbnailTrack,
        options, liveConfig, metadata, drmConfig, vrConfig, videoCodecPriority, audioCodecPriority)

    /**
     * The javaClass check keeps a subclass and its base from being equal. Fields declared only in
     * a subclass, such as cacheDirectory, are not compared.
     */
    override fun equals(other: Any?): Boolean = other is SourceConfig && other.javaClass == javaClass && other.values() == values()

    /**
     * This uses the same list as equals, so equal configs always have equal hash codes.
     */
    override fun hashCode(): Int = values().hashCode()

    companion object {
        // The test is a plain endsWith on the lowercased path, so a URL whose path has no
        // dot-extension, such as one ending in "/video", matches none of these.
        private val PROGRESSIVE_EXTENSIONS = listOf(".mp4", ".m4a", ".webm", ".mp3", ".aac", ".wav", ".mkv", ".ts")

        /** A config whose type follows the URL's file extension; an unknown extension is rejected. */
        @JvmStatic
        fun fromUrl(url: String): SourceConfig {
            val path = url.substringBefore('?').lowercase()
            // The first matching branch wins. For example, "a/b.m3u8?x=1" gives Hls, a path ending
            // in "/manifest" gives Smooth, and ".mp4" gives Progressive.
            val type = when {
                path.endsWith(".mpd") -> SourceType.Dash
                path.endsWith(".m3u8") -> SourceType.Hls
                path.endsWith("/manifest") || path.endsWith(".ism") -> SourceType.Smooth
                PROGRESSIVE_EXTENSIONS.any { path.endsWith(it) } -> SourceType.Progressive
                else -> throw IllegalArgumentException("Cannot tell the source type of $url")
            }
            // Every field other than url and type keeps its constructor default.
            return SourceConfig(url, type)
        }
    }
}
