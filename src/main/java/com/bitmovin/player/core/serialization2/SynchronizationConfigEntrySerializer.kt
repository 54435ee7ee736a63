// The plugin's internal serialization helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes SynchronizationConfigEntry as two required elements, source as a string at index 0 and
 * method as a LiveSynchronizationMethod enum at index 1.
 */
internal object SynchronizationConfigEntrySerializer : KSerializer<SynchronizationConfigEntry> {
    /**
     * The order of addElement calls fixes the indices used below, so adding or reordering elements
     * means updating every index in deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.SynchronizationConfigEntry", null, 2).apply {
        addElement("source", isOptional = false)
        addElement("method", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): SynchronizationConfigEntry {
        // Both values start null and are filled only by decoding; the bit check ensures both are
        // set before the !! at construction.
        var source: String? = null
        var method: LiveSynchronizationMethod? = null
        var bitField = 0
        
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                source = decodeStringElement(descriptor, 0)
                // Each call builds a new enum serializer from the serial name and
                // LiveSynchronizationMethod.values(); decode and encode build it with identical
                // arguments, so both use the same constants in the same order.
                method = decodeSerializableElement(
                    descriptor,
                    1,
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.live.LiveSynchronizationMethod",
                        LiveSynchronizationMethod.values()
                    ),
                    null
                )
                // In sequential mode both elements are read in order, so both bits are set
                // together.
                bitField = 0b0000_0011
            } else {
                // In the unordered path each index sets its own bit, a repeated index overwrites
                // the earlier value, and indices other than 0 and 1 throw UnknownFieldException.
                var done = false
                while (!done) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            source = decodeStringElement(descriptor, 0)
                            bitField = bitField or 0b0000_0001
                        }
                        1 -> {
                            method = decodeSerializableElement(
                                descriptor,
                                1,
                                createSimpleEnumSerializer(
                                    "com.bitmovin.player.api.live.LiveSynchronizationMethod",
                                    LiveSynchronizationMethod.values()
                                ),
                                method
                            )
                            // Bit 1 marks method, so both bits together form the expected mask
                            // 0b11.
                            bitField = bitField or 0b0000_0010
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Ensure all required fields are present
        if (bitField and 0b0000_0011 != 0b0000_0011) {
            // For example, input with only source gives bitField 0b01, which is 1; masked with 3
            // it is not 3, so this call throws and reports method as missing.
            throwMissingFieldException(
                bitField, 0b0000_0011, descriptor
            )
        }
        
        // The two !! hold, because the check above throws unless both bits, and so both decoded
        // values, are present.
        return SynchronizationConfigEntry(
            source = source!!,
            method = method!!,
        )
    }

    /**
     * Writes source, then method, through an enum serializer built exactly as in deserialize, so
     * encoded values decode back to the same constant.
     */
    override fun serialize(encoder: Encoder, value: SynchronizationConfigEntry) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.source)
            encodeSerializableElement(
                descriptor,
                1,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.live.LiveSynchronizationMethod",
                    LiveSynchronizationMethod.values()
                ),
                value.method
            )
        }
    }
}
