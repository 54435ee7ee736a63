/*
 * Writes an EventMessage by copying its scheme URI, value, duration, id, message data and type
 * into an EventMessageSurrogate and encoding that with the surrogate's generated serializer, so
 * the output shape is whatever the surrogate declares.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.emsg.EventMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object EventMessageSerializer : KSerializer<EventMessage> {
    override val descriptor: SerialDescriptor = EventMessageSurrogate.serializer().descriptor

    /**
     * Declared to return Nothing: any attempt to decode an EventMessage fails with
     * NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing EventMessage not implemented")
    }

    override fun serialize(encoder: Encoder, value: EventMessage) {
        val surrogate = EventMessageSurrogate(
            schemeIdUri = value.schemeIdUri,
            value = value.value,
            durationMs = value.durationMs,
            id = value.id,
            messageData = value.messageData,
            type = value.type,
        )

        encoder.encodeSerializableValue(EventMessageSurrogate.serializer(), surrogate)
    }
}
