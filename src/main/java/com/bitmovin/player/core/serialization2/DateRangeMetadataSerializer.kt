/*
 * Encode-only serializer that copies each DateRangeMetadata property into a
 * DateRangeMetadataSurrogate and lets the surrogate's generated serializer write it. The
 * descriptor is the surrogate's own, so the output shape follows that class. Decoding always
 * throws SerializationException.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateRangeMetadataSerializer : KSerializer<DateRangeMetadata> {
    override val descriptor = DateRangeMetadataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DateRangeMetadata) {
        encoder.encodeSerializableValue(DateRangeMetadataSurrogate.serializer(), DateRangeMetadataSurrogate(
            id = value.id,
            classLabel = value.classLabel,
            startDate = value.startDate,
            duration = value.duration,
            plannedDuration = value.plannedDuration,
            endOnNext = value.endOnNext,
            clientAttributes = value.clientAttributes,
            value.type,
        ))
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing DateRangeMetadata not implemented")
    }
}
