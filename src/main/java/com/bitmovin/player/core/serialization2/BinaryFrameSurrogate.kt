/*
 * Serializable record of a binary frame's bytes, id and type, written under a fixed serial name
 * instead of its class path.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.BinaryFrameSurrogate")
internal data class BinaryFrameSurrogate(
    private val data: ByteArray,
    private val id: String,
    private val type: String,
)
