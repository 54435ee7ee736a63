/*
 * Writes a ScheduleSurrogate as a structure with one element per ad item, named by its position as
 * a string, each encoded by AdItemSerializer. The shared descriptor has no elements. serialize
 * builds a separate descriptor sized to the list and encodes against it. Deserialization always
 * throws NotImplementedError.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ScheduleSurrogateSerializer : KSerializer<ScheduleSurrogate> {
    /**
     * No elements are declared here because the element count depends on the length of each
     * schedule.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
    }

    /**
     * The return type is Nothing because this method always throws, so a ScheduleSurrogate cannot
     * be read back.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScheduleSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScheduleSurrogate) {
        // One element per ad item, named after its index in the schedule
        val surrogateDescriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
            // For a schedule of three items this declares the elements "0", "1" and "2", all
            // described by AdItemSerializer.descriptor.
            value.schedule.forEachIndexed { index, _ ->
                element(
                    index.toString(),
                    AdItemSerializer.descriptor
                )
            }
        }

        // The structure is opened with the per-value descriptor so that each index passed below
        // matches a declared element. An empty schedule produces a structure with no elements.
        val compositeEncoder = encoder.beginStructure(surrogateDescriptor)
        value.schedule.forEachIndexed { index, item ->
            compositeEncoder.encodeSerializableElement(surrogateDescriptor, index, AdItemSerializer, item)
        }
        compositeEncoder.endStructure(surrogateDescriptor)
    }
}
