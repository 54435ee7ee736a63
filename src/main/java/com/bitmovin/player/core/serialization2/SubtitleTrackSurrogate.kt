/*
 * Declares the serialized form of a subtitle track as eight properties, and @SerialName maps
 * several of them to other keys, such as language to lang and trackId to id.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name is kept even though it names a different package, and each role is
 * serialized contextually.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SubtitleTrackSurrogate")
internal data class SubtitleTrackSurrogate(
    @SerialName("lang") val language: String?,
    @SerialName("mimeType") val mimeType: String?,
    @SerialName("isForced") val forced: Boolean,
    @SerialName("url") val url: String?,
    @SerialName("label") val label: String?,
    @SerialName("id") val trackId: String,
    @SerialName("default") val defaultTrack: Boolean,
    @SerialName("roles") val roles: List<@Contextual MediaTrackRole>,
)
