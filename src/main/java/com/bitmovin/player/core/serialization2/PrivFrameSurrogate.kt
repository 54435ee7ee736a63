/*
 * Serializable carrier for an owner, a private byte array, an id and a type, under a fixed serial
 * name.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.PrivFrameSurrogate")
internal data class PrivFrameSurrogate(
    val owner: String,
    val privateData: ByteArray,
    val id: String,
    val type: String,
)
