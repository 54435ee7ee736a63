package com.bitmovin.player.core.drm2

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import java.util.UUID

/**
 * The licence requests of one DRM config: media3's [HttpMediaDrmCallback] (final in media3, so held
 * here) with the config's callbacks around each key request (the message before it is sent, the
 * licence after it arrives).
 */
internal class LicenseRequestSession(
    licenseUrl: String?,
    forceDefaultLicenseUrl: Boolean,
    dataSourceFactory: DataSource.Factory,
) : MediaDrmCallback {
    interface Callbacks {
        fun prepareMessage(data: ByteArray): ByteArray

        fun prepareLicense(response: ByteArray): ByteArray
    }

    private val httpCallback = HttpMediaDrmCallback(licenseUrl, forceDefaultLicenseUrl, dataSourceFactory)
    private var callbacks: Callbacks? = null

    fun setCallbacks(callbacks: Callbacks?) {
        this.callbacks = callbacks
    }

    fun setKeyRequestProperty(name: String, value: String) = httpCallback.setKeyRequestProperty(name, value)

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray =
        httpCallback.executeProvisionRequest(uuid, request)

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val callbacks = callbacks ?: return httpCallback.executeKeyRequest(uuid, request)
        val prepared = ExoMediaDrm.KeyRequest(
            callbacks.prepareMessage(request.data),
            request.licenseServerUrl,
            request.requestType,
        )
        return callbacks.prepareLicense(httpCallback.executeKeyRequest(uuid, prepared))
    }
}
