/*
 * Turns an ad into a playable player source, and wraps the callback-based ad loader in a
 * suspending call. createSource picks the stream type from the ad's mime type. If no type matches,
 * it infers the type from the URL, and if that fails it falls back to progressive, then hands the
 * config to SourceFactory.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.control.SourceFactory
import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.player.core.util.ManifestMimeType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal object AdSources {
    fun toSource(ad: Ad): Source? = createSource(ad)

    private fun createSource(ad: Ad): Source? {
        // An ad without a media file URL yields no source, so toSource returns null.
        val url = ad.mediaFileUrl ?: return null
        // A missing ad data or mime type, or one not listed here, leaves the type null so it is
        // derived from the URL below.
        val sourceType: SourceType? = when (ad.data?.mimeType) {
            ManifestMimeType.Dash.mimeType -> SourceType.Dash
            ManifestMimeType.Hls.mimeType -> SourceType.Hls
            ManifestMimeType.SmoothStreaming.mimeType -> SourceType.Smooth
            ManifestMimeType.VideoMimeType.H263.mimeType,
            ManifestMimeType.VideoMimeType.Mp4.mimeType,
            ManifestMimeType.VideoMimeType.WebM.mimeType,
            -> SourceType.Progressive
            else -> null
        }

        val config = if (sourceType == null) {
            // fromUrl infers the type from the URL; when it throws IllegalArgumentException the
            // URL is played as progressive instead.
            try {
                SourceConfig.fromUrl(url)
            } catch (e: IllegalArgumentException) {
                SourceConfig(url, SourceType.Progressive)
            }
        } else {
            SourceConfig(url, sourceType)
        }
        return SourceFactory.create(config)
    }

    /**
     * Suspends until the loader delivers its result for the given item.
     */
    suspend fun requestAdBreak(adLoader: AdLoader, adBundleItem: AdBundleItem): AdPlaybackResult =
        suspendCoroutine { continuation ->
            adLoader.load(adBundleItem) { adVerification ->
                continuation.resume(adVerification)
            }
        }
}
