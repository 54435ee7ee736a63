/*
 * Encodes DefaultBitmovinAdData by copying its mime type and its three bitrate values into a
 * BitmovinAdDataSurrogate, then handing that to the surrogate's generated serializer. The
 * descriptor is taken from the surrogate, so the declared shape matches what is written.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.ads3.DefaultBitmovinAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DefaultBitmovinAdDataSerializer : KSerializer<DefaultBitmovinAdData> {
    override val descriptor: SerialDescriptor = BitmovinAdDataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultBitmovinAdData): Unit {
        DefaultBitmovinAdDataSerializer.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: DefaultBitmovinAdData): Unit {
        val data = BitmovinAdDataSurrogate(value.mimeType, value.bitrate, value.minBitrate, value.maxBitrate)
        return encoder.encodeSerializableValue(
            BitmovinAdDataSurrogate.serializer(),
            data
        )
    }

    /**
     * Any attempt to decode this type throws, so the serializer works in the write direction only.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultBitmovinAdData not implemented")
    }
}
