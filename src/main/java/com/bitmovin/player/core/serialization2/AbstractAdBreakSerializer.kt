/*
 * Gives AdBreak subtypes a write-only serializer. It copies the break's id, schedule time, ads and
 * replace-content duration into an AdBreakSurrogate and writes that surrogate in the break's
 * place, so the subtypes share one output shape. Reading back always throws.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

internal abstract class AbstractAdBreakSerializer<T : AdBreak>(
    serializedClass: KClass<T>,
) : KSerializer<T> {
    /**
     * The descriptor adds no elements of its own, is named after the class passed in, and carries
     * the surrogate's descriptor only as a type parameter.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            serializedClass.qualifiedName.toString(),
            AdBreakSurrogate.serializer().descriptor,
        )

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing AdBreak not implemented")
    }

    override fun serialize(
        encoder: Encoder,
        value: T,
    ) {
        // Output is the surrogate's shape.
        val surrogate =
            AdBreakSurrogate(
                id = value.id,
                scheduleTime = value.scheduleTime,
                ads = value.ads,
                replaceContentDuration = value.replaceContentDuration,
            )
        encoder.encodeSerializableValue(AdBreakSurrogate.serializer(), surrogate)
    }
}
