/*
 * Serializes a playlist transition event as two Source values, from at index 0 and to at index 1.
 * The from source is resolved polymorphically, so its concrete subclass must be registered for
 * Source in the format's serializers module. The to source first looks for a contextual Source
 * serializer in the module and falls back to the same polymorphic one. Decoding reads back the
 * same indices and requires both sources to be present.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object PlaylistTransitionSerializer : KSerializer<PlayerEvent.PlaylistTransition> {
    /**
     * The descriptor declares two required elements, and their indices must match those used in
     * serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.PlaylistTransition",
        null,
        2,
    ).apply {
        addElement("from", false)
        addElement("to", false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PlaylistTransition) =
        encoder.encodeStructure(descriptor) {
            // PolymorphicSerializer writes a type discriminator next to the data, so encoding
            // throws if the runtime subclass of from has no registered serializer.
            encodeSerializableElement(descriptor, 0, PolymorphicSerializer(Source::class), value.from)
            encodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.to,
            )
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.PlaylistTransition {
        val composite = decoder.beginStructure(descriptor)
        var from: Source? = null
        var to: Source? = null
        // One bit per element that has been read
        var seen = 0
        if (composite.decodeSequentially()) {
            // The serializers used for decoding must match those in serialize, or input written
            // for to could not be read back with the same discriminator handling.
            from = composite.decodeSerializableElement(descriptor, 0, PolymorphicSerializer(Source::class), null)
            to = composite.decodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                null,
            )
            seen = 3
        } else {
            // In keyed mode each index found sets its bit, and an unexpected index raises
            // UnknownFieldException instead of being skipped.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        from = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            PolymorphicSerializer(Source::class),
                            from,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        to = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            to,
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Reading only from leaves seen at 1, which fails this test, so the event is never built
        // with a missing source.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Both sources were assigned when the bitmask check passed, so the non-null assertions
        // hold.
        return PlayerEvent.PlaylistTransition(from!!, to!!)
    }
}
