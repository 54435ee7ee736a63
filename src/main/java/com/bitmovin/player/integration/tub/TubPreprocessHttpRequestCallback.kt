/*
 * Adds a DRM token header to license requests before the player sends them. For each DrmRequest it
 * gets key data from KeyRotationHelper, rewrites the request when a companyId is present, then
 * asks drmTokenHandler for a token future. The returned Future forwards cancellation and status to
 * that token future and only builds the final request when get is called.
 */
package com.bitmovin.player.integration.tub

import com.bitmovin.player.api.drm.DrmRequest
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.PreprocessHttpRequestCallback
import com.bitmovin.player.integration.tub.util.addHeader
import com.bitmovin.player.integration.tub.util.KeyRotationHelper

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class TubPreprocessHttpRequestCallback(
    private val refreshDrmToken: String?,
) : PreprocessHttpRequestCallback {

    /**
     * While null, preprocessHttpRequest returns null for every request.
     */
    var drmTokenHandler: DrmTokenHandler? = null

    private fun DrmRequest.withTokenHeader(token: String?): DrmRequest {
        BitLog.d("TUB: withTokenHeader $token")
        // A null token leaves the request without the header.
        token?.let { addHeader("x-isp-token" to token) }
        return this
    }

    override fun preprocessHttpRequest(
        type: HttpRequestType,
        request: HttpRequest
    ): Future<HttpRequest>? {
        if (request is DrmRequest) {
            val keyData = KeyRotationHelper.getKeyData(type, request, refreshDrmToken)
            val updatedRequest = keyData?.companyId?.let { KeyRotationHelper.updateHttpRequest(request, it) } ?: request

            // The inner return exits preprocessHttpRequest directly; a null handler or a null
            // token future falls through to return null.
            return drmTokenHandler?.refreshDrmToken(
                TubDrmRequest((updatedRequest as DrmRequest).drmData),
                keyData
            )?.let { tokenFuture ->
                return object : Future<HttpRequest> {
                    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = tokenFuture.cancel(mayInterruptIfRunning)

                    override fun isCancelled(): Boolean = tokenFuture.isCancelled

                    override fun isDone(): Boolean = tokenFuture.isDone

                    // Blocks the calling thread until the token future resolves.
                    override fun get(): HttpRequest = (updatedRequest as DrmRequest).withTokenHeader(tokenFuture.get())

                    override fun get(timeout: Long, unit: TimeUnit): HttpRequest =
                        (updatedRequest as DrmRequest).withTokenHeader(tokenFuture.get(timeout, unit))
                }
            }
        }

        return null
    }
}
