/*
 * Serializes an AnonymousSerialForm as its bare payload. A null payload is written as an encoded
 * null. Any other payload is passed to NexusCoreSerializer, which also reads the value back.
 */
package com.valdano.nexus.services

import com.valdano.nexus.AnonymousSerialForm

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AnonymousSerializer : KSerializer<AnonymousSerialForm> {
    /**
     * The descriptor names the class but declares no elements, since the form is written as its
     * payload alone.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("AnonymousSerialForm")

    override fun serialize(encoder: Encoder, value: AnonymousSerialForm) {
        if (value.payload == null) {
            encoder.encodeNull()
        } else {
            NexusCoreSerializer.serialize(encoder, value.payload)
        }
    }

    /**
     * Unlike serialize, there is no null branch here: whatever NexusCoreSerializer returns is
     * wrapped as the payload.
     */
    override fun deserialize(decoder: Decoder): AnonymousSerialForm {
        val payload = NexusCoreSerializer.deserialize(decoder)
        return AnonymousSerialForm(payload)
    }
}
