/*
 * Converts a ScalingModeChanged event, which holds the previous and the new ScalingMode, to and
 * from a two-element structure keyed "from" and "to". Each enum goes through a simple enum
 * serializer built over ScalingMode.values(), and a new one is created at every encode and decode
 * call. deserialize records which of the two keys arrived in a bit mask and builds the event only
 * when both did.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.ScalingMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object ScalingModeChangedSerializer : KSerializer<PlayerEvent.ScalingModeChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.ScalingModeChanged",
        generatedSerializer = null,
        elementsCount = 2
    ).apply {
        addElement("from", isOptional = false)
        addElement("to", isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.ScalingModeChanged) {
        val output = encoder.beginStructure(descriptor)

        // The enum is encoded through its position in ScalingMode.values(); formats such as JSON
        // write the constant's name for that position. Indices 0 and 1 here must match the order
        // of the addElement calls.
        output.encodeSerializableElement(
            descriptor,
            0,
            createSimpleEnumSerializer(
                "com.bitmovin.player.api.ui.ScalingMode",
                ScalingMode.values()
            ),
            value.from
        )
        output.encodeSerializableElement(
            descriptor,
            1,
            createSimpleEnumSerializer(
                "com.bitmovin.player.api.ui.ScalingMode",
                ScalingMode.values()
            ),
            value.to
        )

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.ScalingModeChanged =
        decoder.run {
            val input = beginStructure(descriptor)

            var bitField = 0
            var from: ScalingMode? = null
            var to: ScalingMode? = null

            // Sequential decoders deliver from and then to in order, so the mask jumps straight to
            // 0x3; other decoders go through the keyed loop below.
            if (input.decodeSequentially()) {
                from = input.decodeSerializableElement(
                    descriptor,
                    0,
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.ui.ScalingMode",
                        ScalingMode.values()
                    )
                )
                to = input.decodeSerializableElement(
                    descriptor,
                    1,
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.ui.ScalingMode",
                        ScalingMode.values()
                    )
                )
                bitField = 0x3
            } else {
                var loop = true
                while (loop) {
                    when (val i = input.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            loop = false
                        }
                        0 -> {
                            // from is passed back as the previous value; a second "from" key sets
                            // bit 0x1 again and still counts as present.
                            from = input.decodeSerializableElement(
                                descriptor,
                                0,
                                createSimpleEnumSerializer(
                                    "com.bitmovin.player.api.ui.ScalingMode",
                                    ScalingMode.values()
                                ),
                                from
                            )
                            bitField = bitField or 0x1
                        }
                        1 -> {
                            to = input.decodeSerializableElement(
                                descriptor,
                                1,
                                createSimpleEnumSerializer(
                                    "com.bitmovin.player.api.ui.ScalingMode",
                                    ScalingMode.values()
                                ),
                                to,
                            )
                            bitField = bitField or 0x2
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            input.endStructure(descriptor)

            // both elements are required
            if ((bitField and 0x3) != 0x3) {
                // Example: input holding only "from" leaves bitField at 0x1, and 0x1 and 0x3 = 0x1
                // is not 0x3, so the exception reports "to" as missing.
                throwMissingFieldException(bitField, 0x3, descriptor)
            }

            // Both !! succeed, because each bit is set only after its enum was decoded as a
            // non-null ScalingMode.
            return@run PlayerEvent.ScalingModeChanged(from!!, to!!)
        }
}
