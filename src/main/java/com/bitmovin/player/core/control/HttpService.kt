package com.bitmovin.player.core.control

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The body format of a request the player posts (licence check, impressions). */
internal enum class SerializationFormat(val contentType: String) {
    Json("application/json"),
}

/** The answer to a licence or impression request: the server's body, or a failure of the request. */
internal sealed class ImpressionResult {
    class ImpressionSuccess(val body: String?) : ImpressionResult()
    class ImpressionFailure : ImpressionResult()
}

/** Posts the player's own requests (licence check, impressions) over HTTP, off the main thread. */
internal class HttpService {
    /** A status outside 2xx is a failure; [timeout] is in milliseconds. */
    suspend fun post(url: URL, serializationFormat: SerializationFormat, body: String, timeout: Int): ImpressionResult =
        withContext(Dispatchers.IO) {
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", serializationFormat.contentType)
                connection.outputStream.use { it.write(body.toByteArray()) }
                if (connection.responseCode in 200..299) {
                    ImpressionResult.ImpressionSuccess(connection.inputStream.bufferedReader().use { it.readText() })
                } else {
                    ImpressionResult.ImpressionFailure()
                }
            } finally {
                connection.disconnect()
            }
        }
}
