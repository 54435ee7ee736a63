/*
 * Loads a bitmap off the main thread from the first string argument: network URLs are read through
 * a URL connection and anything else is opened as an asset path, while subclasses handle the
 * result.
 */
package com.bitmovin.player.core.bitmap

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.webkit.URLUtil
import java.net.URL

internal abstract class BitmapLoadTask(
    private val asset: AssetManager,
) : AsyncTask<String, Void, Bitmap?>() {

    override fun doInBackground(vararg strings: String?): Bitmap? {
        val url = strings[0]
        if (url == null) return null

        // Any failure while opening or decoding is printed and turned into a null result.
        return try {
            val loadedImage = if (URLUtil.isNetworkUrl(url)) {
                BitmapFactory.decodeStream(URL(strings[0]).openConnection().getInputStream())
            } else {
                BitmapFactory.decodeStream(asset.open(strings[0]!!))
            }

            loadedImage
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
