/*
 * Turns DRM settings into a serializable shape. The constructor takes the license URL, headers and
 * ClearKey entries as transient inputs. The body derives the two values that are written: a
 * widevine container and a list under the key "clearkey".
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigSurrogate")
internal data class DrmConfigSurrogate(
    @Transient private val licenseUrl: String? = null,
    @Transient private val httpHeaders: Map<String, String>? = null,
    @Transient private val clearKeyConfigEntries: List<ClearKeyConfigEntry>? = null,
    val isLicenseRenewable: Boolean? = null,
) {
    /**
     * Example: licenseUrl "u" with headers {"A" to "1"} and no ClearKey entries gives a container
     * with licenseUrl "u" and the single HttpHeader("A", "1").
     */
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
            // With null headers the container is still created, holding null headers and the given
            // licenseUrl, which may itself be null.
            httpHeaders?.map {
                HttpHeader(name = it.key, value = it.value)
            }.let {
                DrmConfigContainer(
                    licenseUrl = licenseUrl,
                    headers = it,
                )
            }
        }
    }
}
