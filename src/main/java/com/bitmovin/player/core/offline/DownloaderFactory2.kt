/*
 * Chooses the offline downloader implementation from the source type of an OfflineContent, and
 * lists the key system types used for offline tracks. Dash, HLS and Smooth sources all share
 * OfflineDownloadHandler and differ only in the manifest MIME type passed in. Progressive sources
 * get OfflineContentHandler, which takes no MIME type.
 */
package com.bitmovin.player.core.offline

import android.content.Context
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.offline2.OfflineContentDownloader
import com.bitmovin.player.core.offline2.OfflineDownloadHandler
import com.bitmovin.player.core.offline3.OfflineContentHandler
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import com.bitmovin.player.core.trackstate.ClearKeySystemType
import com.bitmovin.player.core.trackstate.PlayReadySystemType
import com.bitmovin.player.core.trackstate.TrackKey
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.offline.OfflineContent

internal object DownloaderFactory2 {
    /**
     * The when has no else branch yet compiles as an expression, so it covers every SourceType,
     * and a new source type needs a branch here.
     */
    @JvmStatic
    fun createDownloader(
        offlineContent: OfflineContent,
        userAgent: String,
        context: Context,
        warningCallback: SourceWarningCallback,
    ): OfflineContentDownloader = when (offlineContent.sourceConfig.type) {
        SourceType.Dash ->
            OfflineDownloadHandler(offlineContent, userAgent, context, ManifestMimeType.Dash, warningCallback)
        SourceType.Hls ->
            OfflineDownloadHandler(offlineContent, userAgent, context, ManifestMimeType.Hls, warningCallback)
        SourceType.Smooth ->
            OfflineDownloadHandler(
                offlineContent,
                userAgent,
                context,
                ManifestMimeType.SmoothStreaming,
                warningCallback,
            )
        SourceType.Progressive ->
            OfflineContentHandler(offlineContent, userAgent, context, warningCallback)
    }

    /**
     * JvmField exposes this as a plain static field to Java callers. The array is mutable, and
     * every caller shares this one instance.
     */
    @JvmField
    val keySystemTypes: Array<TrackKey.KeySystemType> = arrayOf(
        DashStreamKey,
        HlsStreamKey,
        SmoothStreamKey,
        ClearKeySystemType,
        PlayReadySystemType,
    )
}
