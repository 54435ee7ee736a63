/*
 * Loads the raw bytes of a thumbnail track on the scope provider's IO dispatcher, reading from a
 * network URL, an Android asset or a local file, chosen by the URL's form. An empty URL, an
 * unrecognized scheme, an IOException or a cancellation comes back as a warning result instead of
 * an exception.
 */
package com.bitmovin.player.core.thumbnail

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.URLUtil

import androidx.media3.common.util.Util
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.util.toUrl

import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

internal class ThumbnailTrackLoader(
    private val asset: AssetManager,
    private val scopeProvider: ScopeProvider,
) : ManifestLoader {

    override suspend fun loadThumbnailTrack(url: String): ThumbnailLoadResult = withContext(scopeProvider.dispatchers.io) {
        // An empty URL becomes a warning without any read being attempted.
        if (url.isEmpty()) {
            return@withContext ThumbnailLoadResult.WarningResult(
                SourceEvent.Warning(
                    code = SourceWarningCode.ThumbnailLoadingFailed,
                    message = "Could not load thumbnail track",
                ),
            )
        }

        // Whichever branch opens the stream, use closes it after all its bytes are read into one
        // array.
        try {
            @Suppress("BlockingMethodInNonBlockingContext")
            when {
                URLUtil.isNetworkUrl(url) -> execute<InputStream> {
                    val connection = url.toUrl().openConnection()
                    // The connect timeout is 10000 ms, and the read timeout is left unchanged.
                    connection.connectTimeout = 10000
                    connection.getInputStream()
                }

                URLUtil.isAssetUrl(url) -> execute<InputStream> { asset.open(url.removePrefix("file:///android_asset/")) }

                Util.isLocalFileUri(Uri.parse(url)) -> execute<InputStream> { FileInputStream(url) }

                else -> throw IOException("Unable to categorize uri scheme")
            }.use { ThumbnailLoadResult.BytesResult(it.readBytes()) }
        } catch (_: IOException) {
            ThumbnailLoadResult.WarningResult(
                SourceEvent.Warning(
                    code = SourceWarningCode.ThumbnailLoadingFailed,
                    message = "Could not load thumbnail track",
                ),
            )
        } catch (_: CancellationException) {
            // Cancellation is turned into its own warning rather than rethrown.
            ThumbnailLoadResult.WarningResult(
                SourceEvent.Warning(
                    code = SourceWarningCode.ThumbnailLoadingFailed,
                    message = "Thumbnails download has been cancelled",
                ),
            )
        }
    }
}
