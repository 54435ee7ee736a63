package com.bitmovin.player.integration.tub.util

import android.net.Uri
import com.bitmovin.player.integration.tub.BitLog

/**
 * Appends URL query parameters to the given URL string
 */
fun appendQueryParameters(
    url: String,
    vararg params: Pair<String, String>
): String {
    val parsedUrl = Uri.parse(url)
    val builder = parsedUrl.buildUpon()

    params.forEach { param ->
        // Add the parameter only if it does not already exist in the URL
        if (parsedUrl.getQueryParameter(param.first) == null) {
            BitLog.d("Adding url param ${param.first}=${param.second}")
            builder.appendQueryParameter(param.first, param.second)
        }
    }

    return builder.build().toString()
}
