package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.control.SourceConfig2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultSourceSerializer : KSerializer<SourceConfig2> {

    /**
     * Shares the surrogate's descriptor, so only id and config make up the schema.
     */
    override val descriptor = SourceSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw I2.s_2("Deserializing DefaultSource not implemented")
    }

    override fun serialize(encoder: Encoder, value: SourceConfig2) {
        encodeSource(encoder, value)
    }

    internal fun encodeSource(encoder: Encoder, value: SourceConfig2) {
        // Encoding goes through SourceSurrogate, so the output holds just the source's id and
        // config.
        val surrogate = SourceSurrogate(
            id = value.id,
            config = value.config,
        )
        encoder.encodeSerializableValue(SourceSurrogate.serializer(), surrogate)
    }
}
