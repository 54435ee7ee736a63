/*
 * Writes a DefaultSource as a SourceSurrogate, reusing the surrogate's generated serializer and
 * descriptor so the encoded shape is exactly the surrogate's.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.control.DefaultSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultSourceSerializer : KSerializer<DefaultSource> {

    override val descriptor = SourceSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultSource not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultSource) {
        encodeSource(encoder, value)
    }

    internal fun encodeSource(encoder: Encoder, value: DefaultSource) {
        // Only id and config are copied, so no other state of the source reaches the output.
        val surrogate = SourceSurrogate(
            id = value.id,
            config = value.config,
        )
        encoder.encodeSerializableValue(SourceSurrogate.serializer(), surrogate)
    }
}
