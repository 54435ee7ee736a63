/*
 * Reads a whole HTTP response from a base source, lets a preprocess callback replace it, and
 * serves the resulting body from memory. availableBytes starts the blocking load and must run
 * before read. Until then, read reports end of input and close does nothing.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.PreprocessHttpResponseCallback
import com.bitmovin.player.base.internal.util.ScopeProvider
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class SessionProperties(
    private val httpRequest: HttpRequest,
    private val preprocessHttpResponseCallback: PreprocessHttpResponseCallback,
    private val dataSourceType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    private val scopeProvider: ScopeProvider,
    length: Long,
) {
    /**
     * A length above Int.MAX_VALUE makes construction fail with IllegalStateException;
     * C.LENGTH_UNSET fits in an Int and selects the read-to-end path.
     */
    private val overallBytesToRead = length.toIntOrElse {
        error("overallBytesToRead must be <= ${Int.MAX_VALUE}")
    }

    private var responseStream: ByteArrayInputStream? = null

    /**
     * Loads the response on each call and returns its full body size; for example, a 5000-byte
     * body gives 5000.
     */
    fun availableBytes(): Int = loadStream().available()

    /**
     * runBlocking holds the caller until reading, which runs on the io dispatcher, and
     * preprocessing have both finished.
     */
    private fun loadStream(): ByteArrayInputStream = runBlocking {
        val response = baseDataSource
            .readSourceBytes()
            .buildResponse()
            .preprocessResponse()
        val body = response.body
        ByteArrayInputStream(body).also { responseStream = it }
    }

    fun read(buffer: ByteArray, offset: Int, length: Int) = responseStream?.read(buffer, offset, length) ?: C.RESULT_END_OF_INPUT

    fun close() = responseStream?.close() ?: run {}

    /**
     * Status code and headers are read from the base source after its body has been read. Headers
     * with several values are joined with commas, and a null URI throws.
     */
    private fun ByteArray.buildResponse(): HttpResponse {
        val url = baseDataSource.uri?.toString() ?: error("Uri in DataSource must not be null")
        return HttpResponse(
            httpRequest,
            url,
            baseDataSource.responseCode,
            baseDataSource.responseHeaders.toSingleValueHeaders(),
            this,
        )
    }

    /**
     * If the callback returns null, or if get() on its result yields null, the unmodified response
     * is kept.
     */
    private fun HttpResponse.preprocessResponse(): HttpResponse {
        return preprocessHttpResponseCallback.preprocessHttpResponse(dataSourceType, this)
            ?.get()
            ?: this
    }

    private suspend fun DataSource.readSourceBytes() =
        withContext(scopeProvider.dispatchers.io) {
            // With a known length, exactly that many bytes are allocated, such as 5000, and any
            // bytes not filled before the source ends stay zero. Otherwise the buffer grows in
            // 2048-byte steps.
            if (overallBytesToRead != C.LENGTH_UNSET) {
                readFully(overallBytesToRead)
            } else {
                readAll()
            }
        }
}
