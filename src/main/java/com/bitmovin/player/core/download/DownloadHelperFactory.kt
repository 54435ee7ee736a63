/*
 * Builds media3 DownloadHelper instances three ways: from a media item with an optional media
 * source, track selector parameters and renderer capabilities, or from a URI and mime type, with
 * or without a caller-supplied data source factory.
 */
package com.bitmovin.player.core.download

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RendererCapabilitiesList
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

internal abstract class DownloadHelperFactory {

    companion object {
        /**
         * Passes every argument straight to the DownloadHelper constructor; the source may be
         * null.
         */
        fun fromMediaItem(
            mediaItem: MediaItem,
            source: MediaSource?,
            trackSelectorParameters: DefaultTrackSelector.Parameters,
            rendererCapabilities: RendererCapabilitiesList
        ): DownloadHelper {
            return DownloadHelper(
                    mediaItem,
                    source,
                    trackSelectorParameters,
                    rendererCapabilities
            )
        }

        /**
         * The media item carries only the URI and mime type; track selection uses the context-free
         * default parameters, renderers come from DefaultRenderersFactory and the last argument is
         * null.
         */
        fun fromUriWithFactory(
            sourceUri: Uri,
            downloadType: String,
            context: Context,
            dataSourceFactory: DataSource.Factory
        ): DownloadHelper {
            return DownloadHelper.forMediaItem(
                MediaItem.Builder()
                    .setUri(sourceUri)
                    .setMimeType(downloadType)
                    .build(),
                DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT,
                DefaultRenderersFactory(context),
                dataSourceFactory,
                null
            )
        }

        /**
         * Leaves track selection and data source choice to the context-based defaults of
         * DownloadHelper.forMediaItem.
         */
        fun fromUri(
            sourceUri: Uri,
            downloadType: String,
            context: Context
        ): DownloadHelper {
            return DownloadHelper.forMediaItem(
                context,
                MediaItem.Builder()
                    .setUri(sourceUri)
                    .setMimeType(downloadType)
                    .build())
        }
    }
}
