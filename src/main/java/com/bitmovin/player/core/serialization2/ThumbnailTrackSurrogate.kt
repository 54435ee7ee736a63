/*
 * Carries a thumbnail track's url, id and default flag for kotlinx.serialization. id and default
 * are left out of the output whenever they are null, whatever the format's defaults setting.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.ThumbnailTrackSurrogate")
internal data class ThumbnailTrackSurrogate(
    val url: String?,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val id: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val default: Boolean? = null,
)
