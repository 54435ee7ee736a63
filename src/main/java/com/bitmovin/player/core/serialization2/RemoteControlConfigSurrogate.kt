/*
 * Holds an optional receiver stylesheet URL for serialization. Because of EncodeDefault NEVER, the
 * field is left out of the output whenever it is null.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.RemoteControlConfigSurrogate")
internal data class RemoteControlConfigSurrogate(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val receiverStylesheetUrl: String? = null,
)
