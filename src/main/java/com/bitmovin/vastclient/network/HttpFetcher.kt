/*
 * Performs one GET on the IO dispatcher and returns the body as Ok for 2xx codes, or a
 * NetworkError with the error body and status code otherwise.
 */
package com.bitmovin.vastclient.network

import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.util.Err
import com.bitmovin.vastclient.internal.util.Ok
import com.bitmovin.vastclient.internal.util.Result
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HttpFetcher(
    private val url: String,
) : DataSource2 {
    override suspend fun fetch(): Result<String, Error> = withContext(Dispatchers.IO) {
        // Declared outside the try so the finally block can disconnect even when opening or
        // reading the connection throws.
        var connection: HttpURLConnection? = null
        try {
            val result = URL(url).openConnection() as HttpURLConnection
            connection = result

            result.requestMethod = "GET"

            val responseCode = result.responseCode
            if (responseCode.isSuccessCode()) {
                Ok(result.inputStream.readText())
            } else {
                Err(
                    Error.NetworkError(result.errorStream?.readText() ?: "Unknown error", responseCode)
                )
            }
        } catch (e: IOException) {
            // Status 0 marks a failure that produced no HTTP response code, such as an unreachable
            // host.
            Err(Error.NetworkError(e.message ?: "Unknown error", 0))
        } finally {
            connection?.disconnect()
        }
    }
}
