/*
 * Wraps an HTTP data source so that each download is timed, sized and reported once it is closed.
 * open stores the spec and the start time and zeroes the byte count, and read adds every positive
 * read to that count. close then turns this state into a DownloadInfo, closes the wrapped source
 * and only after that tells the interceptor.
 */
package com.bitmovin.player.core.datasource2

import android.os.SystemClock
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType

/** What one finished HTTP download was (createDownloadListener turns it into SourceEvent.DownloadFinished). */
internal data class DownloadInfo(
    val type: HttpRequestType,
    val url: String,
    val redirectUrl: String?,
    /** Milliseconds from open to close. */
    val duration: Long,
    val httpStatus: Int,
    val size: Long,
    val isSuccess: Boolean,
)

/**
 * An HTTP data source over [baseDataSource] that reports each download of [httpRequestType] to
 * [interceptor] when it is closed (InterceptingDataSourceFactory makes one per request).
 */
internal class DrmEventDispatchers(
    private val httpRequestType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    private val interceptor: DrmEventDispatcher?,
) : HttpDataSource by baseDataSource {
    fun interface DrmEventDispatcher {
        fun onDownloadFinished(dataSpec: DataSpec, downloadInfo: DownloadInfo)
    }

    private var dataSpec: DataSpec? = null
    private var startMs = 0L
    private var size = 0L
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        startMs = SystemClock.elapsedRealtime()
        size = 0
        opened = false
        // opened becomes true only after the wrapped open returns. If that open throws, close
        // reports status -1 and isSuccess false.
        return baseDataSource.open(dataSpec).also { opened = true }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        baseDataSource.read(buffer, offset, length).also { if (it > 0) size += it }

    override fun close() {
        val spec = dataSpec
        // Cleared before anything else, so a second close without a new open reports nothing.
        dataSpec = null
        val info = spec?.let {
            DownloadInfo(
                httpRequestType,
                it.uri.toString(),
                baseDataSource.uri?.toString(),
                SystemClock.elapsedRealtime() - startMs,
                if (opened) baseDataSource.responseCode else -1,
                size,
                opened,
            )
        }
        // The info has already been read from the wrapped source before this close, and the
        // interceptor hears of it only afterwards.
        baseDataSource.close()
        if (spec != null && info != null) interceptor?.onDownloadFinished(spec, info)
    }
}
