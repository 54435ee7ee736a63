package com.bitmovin.player.core.serialization2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only isLicenseRenewable, widevine and clearkey are written; the transient constructor values
 * only feed the derived properties.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigSurrogate")
private data class DrmConfigSurrogate(
    @Transient private val licenseUrl: String? = null,
    @Transient private val httpHeaders: Map<String, String>? = null,
    @Transient private val clearKeyConfigEntries: List<ClearKeyConfigEntry>? = null,
    val isLicenseRenewable: Boolean? = null,
) {
    val widevine: DrmConfigContainer? = widevineOf(
        licenseUrl = licenseUrl,
        httpHeaders = httpHeaders,
        clearKeyConfigEntries = clearKeyConfigEntries,
    )

    @SerialName("clearkey")
    val clearKeyEntries: List<ClearKeyConfigEntry>? = clearKeyConfigEntries

    companion object {
        // Widevine is only described when no ClearKey entries are configured.
        private fun widevineOf(
            licenseUrl: String?,
            httpHeaders: Map<String, String>?,
            clearKeyConfigEntries: List<ClearKeyConfigEntry>?,
        ) = if (clearKeyConfigEntries != null) {
            null
        } else {
            httpHeaders?.map {
                HttpHeader(key = it.key, value = it.value)
            }.let {
                DrmConfigContainer(
                    url = licenseUrl,
                    httpHeaders = it,
                )
            }
        }
    }
}
