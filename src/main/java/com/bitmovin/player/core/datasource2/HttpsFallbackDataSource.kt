package com.bitmovin.player.core.datasource2

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import java.io.IOException

internal class HttpsFallbackDataSource(
    private val httpDataSource: HttpDataSource,
    private val warningCallback: SourceWarningCallback
) : HttpDataSource {
    override fun addTransferListener(transferListener: TransferListener) =
        httpDataSource.addTransferListener(transferListener)

    override fun clearAllRequestProperties() = httpDataSource.clearAllRequestProperties()

    override fun clearRequestProperty(name: String) = httpDataSource.clearRequestProperty(name)

    override fun close() = httpDataSource.close()

    override fun getResponseCode(): Int = httpDataSource.responseCode

    override fun getResponseHeaders(): MutableMap<String, MutableList<String>> = httpDataSource.responseHeaders

    override fun getUri(): Uri? = httpDataSource.uri

    override fun open(dataSpec: DataSpec): Long {
        // Network-path references ("//host/path") carry no scheme: try https first, then fall back to http
        val uri = dataSpec.uri.toString()
        if (!uri.startsWith("//")) {
            return httpDataSource.open(dataSpec) // standard flow
        }

        // first try the https protocol
        try {
            val httpsSpec = DataSpecUtils.prefixDataSpecUri(dataSpec, "https")
            return httpDataSource.open(httpsSpec) // connection successful
        } catch (e: IOException) {
            // any IOException leads to the http fallback below
        }
        // https could not be reached, so warn and try the plain http protocol
        warningCallback.onWarning(
            SourceWarningCode.General,
            "Network-path reference URI could not be reached over https, falling back to http.",
        )
        return httpDataSource.open(DataSpecUtils.prefixDataSpecUri(dataSpec, "http"))
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int) = httpDataSource.read(buffer, offset, length)

    override fun setRequestProperty(name: String, value: String) = httpDataSource.setRequestProperty(name, value)
}
