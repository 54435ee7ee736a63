/*
 * Holds a DRM license URL and optional HTTP headers for kotlinx serialization, writing the URL
 * under the key LA_URL.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null headers are left out of the output because of EncodeDefault NEVER, while a null license URL
 * follows the format's default-encoding setting.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigContainer")
internal data class DrmConfigContainer(
    @SerialName("LA_URL") val licenseUrl: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) val headers: List<HttpHeader>? = null,
) {
    companion object
}
