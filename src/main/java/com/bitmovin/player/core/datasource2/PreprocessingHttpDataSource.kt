/*
 * Wraps another HTTP data source so every request passes through a fixed user agent and the app's
 * request and response callbacks from PlayerConfig. On open, the DataSpec gets a user-agent header
 * and the request type in its custom data. It is then turned into an HttpRequest (a DrmRequest
 * when a PSSH was set), optionally rewritten by the request callback, and opened on the base
 * source. Reads come from a per-open response preprocessor when the response type is configured
 * for preprocessing, and otherwise straight from the base source. All other HttpDataSource calls
 * go to the base source.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.drm.DrmRequest
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.deficiency.DrmRequestListener
import com.bitmovin.player.core.deficiency.WarningCategory
import com.bitmovin.player.core.playback.HttpMethodUtils
import com.google.common.collect.ImmutableMap
import java.util.concurrent.ExecutionException

/**
 * This HTTP data source wraps calls through a base data source and applies:
 * - user agent header
 * - request preprocessing
 * - response preprocessing
 */
internal class PreprocessingHttpDataSource(
    private val userAgent: String,
    private val dataSourceType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    private val playerConfig: PlayerConfig,
    private val warningCallback: DrmRequestListener,
) : HttpDataSource by baseDataSource {
    /**
     * Rebuilt on every open. It is null when no response callback is set or this request type is
     * not listed, which routes reads to the base source.
     */
    private var responsePreprocessor: SessionProperties? = null
    /**
     * Must be set before open to turn the next request into a DRM request.
     */
    private var pssh: ByteArray? = null

    override fun open(originalDataSpec: DataSpec): Long {
        val originalDataSpecWithUserAgent = setupUserAgentHeader(originalDataSpec)
        var baseRequest = applyRequestType(originalDataSpecWithUserAgent, dataSourceType)

        val preprocessed = toHttpRequest(baseRequest)
        // When the callback returns a request, the DataSpec is rebuilt from it and the response
        // stage sees the preprocessed request. Otherwise the original HttpRequest is kept.
        val preprocessedRequest = preprocessRequest(preprocessed)?.also { baseRequest = baseRequest.withHttpRequest(it) } ?: preprocessed
        val originalResponseLength = baseDataSource.open(baseRequest)

        responsePreprocessor =
            playerConfig.networkConfig.preprocessHttpResponseCallback
                .takeIf { dataSourceType in playerConfig.tweaksConfig.httpResponseTypesToPreprocess }
                ?.let {
                    SessionProperties(
                        httpRequest = preprocessedRequest,
                        preprocessHttpResponseCallback = it,
                        dataSourceType = dataSourceType,
                        baseDataSource = baseDataSource,
                        scopeProvider = ScopeProvider.create(),
                        length = originalResponseLength,
                    )
                }
        // With a response preprocessor, the reported length is the preprocessor's available bytes,
        // not the base source's length.
        return responsePreprocessor?.availableBytes()?.toLong() ?: originalResponseLength
    }

    fun setPssh(pssh: ByteArray?) {
        this.pssh = pssh
    }

    override fun read(
        buffer: ByteArray,
        offset: Int,
        length: Int,
    ): Int =
        if (responsePreprocessor != null) {
            responsePreprocessor!!.read(buffer, offset, length)
        } else {
            baseDataSource.read(buffer, offset, length)
        }

    override fun close() {
        // The preprocessor is closed before the base source it reads from.
        responsePreprocessor?.close()
        baseDataSource.close()
    }

    override fun setRequestProperty(
        name: String,
        value: String,
    ) {
        // Headers can only change through the request callback, so any direct call fails.
        throw UnsupportedOperationException("use preprocessHttpRequest to set a custom header")
    }

    private fun toHttpRequest(dataSpec: DataSpec): HttpRequest {
        val headers = dataSpec.httpRequestHeaders
        return pssh?.let {
            DrmRequest(
                DrmData(it, DrmData.Type.PsshBox),
                dataSpec.uri.toString(),
                headers,
                dataSpec.httpBody,
                HttpMethodUtils.getHttpMethodName(dataSpec),
            )
        } ?: HttpRequest(
            dataSpec.uri.toString(),
            headers,
            dataSpec.httpBody,
            HttpMethodUtils.getHttpMethodName(dataSpec),
        )
    }

    private fun DataSpec.withCustomData(transform: (DataSpecCustomData?) -> DataSpecCustomData): DataSpec {
        val customData = customData
        // Any customData object of another type is rejected rather than dropped.
        if (customData != null && customData !is DataSpecCustomData) {
            throw IllegalStateException("DataSpec customData must be of type DataSpecCustomData")
        }
        return buildUpon().setCustomData(transform(customData as DataSpecCustomData?)).build()
    }

    /**
     * Keeps existing DataSpecCustomData and only swaps its request type, or creates a new one
     * holding just the type.
     */
    private fun applyRequestType(
        originalDataSpec: DataSpec,
        requestType: HttpRequestType,
    ): DataSpec = originalDataSpec.withCustomData { it?.withHttpRequestType(requestType) ?: DataSpecCustomData(requestType) }

    /**
     * Retrieve a preprocessed [HttpRequest] via the provided [playerConfig]'s [NetworkConfig.preprocessHttpRequestCallback]. The future returned by the
     * preprocessing might fail with [java.util.concurrent.ExecutionException] or be interrupted. In this case, null is returned and
     * a warning is emitted via [warningCallback].
     * @param request The original [HttpRequest].
     * @return The result of the preprocessing operation. Null in case none was set in [playerConfig].
     */
    private fun preprocessRequest(request: HttpRequest): HttpRequest? {
        val dataSourceType = dataSourceType
        val preprocessedRequestFuture = playerConfig.networkConfig.preprocessHttpRequestCallback?.preprocessHttpRequest(dataSourceType, request)
        // No request callback is configured, so preprocessing is skipped.
        preprocessedRequestFuture ?: return null
        // Waits on the callback's future on the opening thread. Failure or interruption yields a
        // warning and the unmodified request.
        return try {
            preprocessedRequestFuture.get()
        } catch (ex: InterruptedException) {
            val message = "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: $uri"
            warningCallback.onWarning(WarningCategory.General, message)
            null
        } catch (ex: ExecutionException) {
            val message = "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: $uri"
            warningCallback.onWarning(WarningCategory.General, message)
            null
        }
    }

    private fun setupUserAgentHeader(dataSpec: DataSpec): DataSpec {
        // Only the exact lowercase key "user-agent" counts, and a missing or empty value gets this
        // source's userAgent.
        val hasUserAgent = dataSpec.httpRequestHeaders["user-agent"]?.isNotEmpty() ?: false
        return when (hasUserAgent) {
            true -> dataSpec
            // The old key is filtered out first because ImmutableMap.Builder rejects duplicate
            // keys at build. For example, {user-agent: ""} becomes {user-agent: userAgent}.
            false ->
                dataSpec
                    .buildUpon()
                    .setHttpRequestHeaders(
                        ImmutableMap
                            .Builder<String, String>()
                            .putAll(dataSpec.httpRequestHeaders.filterKeys { it != "user-agent" })
                            .put("user-agent", userAgent)
                            .build(),
                    ).build()
        }
    }
}
