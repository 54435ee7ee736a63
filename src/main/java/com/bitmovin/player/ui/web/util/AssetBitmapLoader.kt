package com.bitmovin.player.ui.web.util

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * Loads a poster image (PosterImageController): "file:///android_asset/..." or a bare path from the app's
 * assets, any other URL through its stream; null when it can't be read or decoded.
 */
internal object AssetBitmapLoader {
    private const val ASSET_PREFIX = "file:///android_asset/"

    suspend fun load(assetManager: AssetManager, source: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            open(assetManager, source).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
    }

    private fun open(assetManager: AssetManager, source: String): InputStream = when {
        source.startsWith(ASSET_PREFIX) -> assetManager.open(source.removePrefix(ASSET_PREFIX))
        !source.contains("://") -> assetManager.open(source)
        else -> URL(source).openStream()
    }
}
