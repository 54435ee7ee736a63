/*
 * Answers ClearKey key requests locally, with no network call. A license JSON is built once from
 * the config with a placeholder, and each key request substitutes the requested key id into it.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.player.api.drm.ClearKeyConfig
import java.util.UUID

private const val BIT_PLACEHOLDER = "{{BIT-PLACEHOLDER}}"

internal class ClearKeyMediaDrmCallback(clearKeyConfig: ClearKeyConfig) : MediaDrmCallback {

    private val keyRequestTemplate = ClearKeyJson.toClearKeyJson(clearKeyConfig, BIT_PLACEHOLDER).toString()

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        // Provisioning is not supported for ClearKey
        throw UnsupportedOperationException()
    }

    /**
     * Every occurrence of the placeholder is replaced. If no key id was found, each one becomes an
     * empty string.
     */
    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val keyIdHex = ClearKeyJson.getKeyId(request)
        return keyRequestTemplate
            .replace(BIT_PLACEHOLDER, keyIdHex)
            .toByteArray()
    }
}
