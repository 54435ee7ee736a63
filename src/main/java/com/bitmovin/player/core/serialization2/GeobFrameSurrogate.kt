package com.bitmovin.player.core.serialization2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the Surrogate class for GeobFrame in order to make it [Serializable]
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.GeobFrameSurrogate")
internal data class GeobFrameSurrogate(
    val mimeType: String,
    val filename: String,
    val description: String,
    val data: ByteArray,
    val id: String,
    val type: String,
)
