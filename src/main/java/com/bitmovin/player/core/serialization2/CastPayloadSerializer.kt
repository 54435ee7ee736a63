/*
 * Maps CastPayload to a structure with two elements: currentTime as a double at index 0 and a
 * nullable deviceName at index 1. deserialize fills local variables and records each element it
 * reads in the bit mask seen, with bit 1 for currentTime and bit 2 for deviceName. It checks that
 * both bits are set before it builds the payload. serialize writes both elements in index order.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object CastPayloadSerializer : KSerializer<CastPayload> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.data.CastPayload", null, 2).apply {
            addElement("currentTime", false)
            addElement("deviceName", false)
        }

    override fun deserialize(decoder: Decoder): CastPayload {
        // 0.0 only initialises the variable; if currentTime never arrives, the mask check throws
        // before this value can be used.
        var currentTime = 0.0
        var deviceName: String? = null
        // Bit mask of the elements that have been read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                currentTime = decodeDoubleElement(descriptor, 0)
                deviceName = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                // 3 sets both bits, because sequential decoding reads every element.
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            currentTime = decodeDoubleElement(descriptor, index)
                            // OR keeps the bits set by earlier elements, so key order does not
                            // matter: deviceName first gives 2, then currentTime makes it 3.
                            seen = seen or 1
                        }
                        1 -> {
                            deviceName = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                deviceName
                            )
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Because the infix and binds tighter than !=, this tests (seen and 3). For example, input
        // with only currentTime gives 1, which is not 3, so deviceName is reported missing.
        if (seen and 3 != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return CastPayload(
            currentTime,
            deviceName
        )
    }

    override fun serialize(encoder: Encoder, value: CastPayload) {
        with(encoder.beginStructure(descriptor)) {
            // Elements are written in descriptor index order so that a sequential decoder reads
            // each one back at the same position.
            encodeDoubleElement(descriptor, 0, value.currentTime)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.deviceName)
            endStructure(descriptor)
        }
    }
}
