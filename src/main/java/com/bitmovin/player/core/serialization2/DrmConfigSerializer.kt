/*
 * Serializes DrmConfig through DrmConfigSurrogate and reports the surrogate's descriptor as its
 * own. Encoding maps a ClearKeyConfig to its key entries and any other config to its license URL
 * and headers. Decoding reads a surrogate and builds a ClearKeyConfig when it holds clear-key
 * entries, and a WidevineConfig otherwise.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DrmConfigSerializer : KSerializer<DrmConfig> {
    override val descriptor = DrmConfigSurrogate.serializer().descriptor

    fun encodeValue(encoder: Encoder, value: DrmConfig) {
        // Every config that is not a ClearKeyConfig goes through the else branch. Only its
        // licenseUrl, httpHeaders and isLicenseRenewable are carried, and it decodes as a
        // WidevineConfig.
        val surrogate = when (value) {
            is ClearKeyConfig -> {
                DrmConfigSurrogate(
                    licenseUrl = null,
                    httpHeaders = null,
                    clearKeyConfigEntries = value.entries.asList(),
                    isLicenseRenewable = value.isLicenseRenewable,
                )
            }
            else -> {
                DrmConfigSurrogate(
                    licenseUrl = value.licenseUrl,
                    httpHeaders = value.httpHeaders,
                    isLicenseRenewable = value.isLicenseRenewable,
                )
            }
        }
        encoder.encodeSerializableValue(DrmConfigSurrogate.serializer(), surrogate)
    }

    override fun serialize(
        encoder: Encoder,
        value: com.bitmovin.player.api.drm.DrmConfig,
    ) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DrmConfig {
        val surrogate = decoder.decodeSerializableValue(DrmConfigSurrogate.serializer())
        return when {
            surrogate.clearKeyEntries != null -> {
                ClearKeyConfig(*surrogate.clearKeyEntries.toTypedArray()).apply {
                    // isLicenseRenewable is set only when the surrogate has a value, so a missing
                    // value leaves the config's own default in place.
                    surrogate.isLicenseRenewable?.let { isLicenseRenewable = it }
                }
            }
            else -> {
                WidevineConfig(licenseUrl = surrogate.widevine?.licenseUrl).apply {
                    // Headers are copied by name into a new mutable map, and a later header with
                    // the same name replaces an earlier one. With no widevine block or no headers,
                    // httpHeaders is null.
                    httpHeaders = surrogate.widevine?.headers?.let {
                        mutableMapOf<String, String>().also { map ->
                            it.forEach { map[it.name] = it.value }
                        }
                    }
                    surrogate.isLicenseRenewable?.let { isLicenseRenewable = it }
                }
            }
        }
    }
}
