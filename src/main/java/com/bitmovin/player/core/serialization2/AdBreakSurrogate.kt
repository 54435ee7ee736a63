/*
 * Carries an ad break's id, schedule time, ads and optional replace-content duration as a plain
 * data class that also satisfies AdBreak, with a hand-written serializer bound to it through the
 * @Serializable annotation. serialize writes the four values as structure elements 0 to 3 in a
 * fixed order. deserialize accepts them either in that order or keyed in any order, records which
 * indices arrived in a bit mask, and builds the object only when all four did. The descriptor,
 * childSerializers and both methods share one index order, so adding or moving an element means
 * changing all of them together.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(
    with = AdBreakSurrogate.AdBreakSurrogateSerializer::class
)
internal data class AdBreakSurrogate(
    override val id: String,
    override val scheduleTime: Double,
    override val ads: List<Ad>,
    override val replaceContentDuration: Double?
) : AdBreak {
    object AdBreakSurrogateSerializer : GeneratedSerializer<AdBreakSurrogate> {
        /**
         * Four elements are declared and none is optional; elementsCount has to equal the number
         * of addElement calls below.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.bitmovin.player.json.serializers.AdBreakSurrogate",
            generatedSerializer = this,
            elementsCount = 4
        ).apply {
            addElement("id", isOptional = false)
            addElement("scheduleTime", isOptional = false)
            addElement("ads", isOptional = false)
            addElement("replaceContentDuration", isOptional = false)
        }

        // Ads are contextual and fall back to polymorphic serialization when no contextual serializer is registered
        private val adsSerializer: KSerializer<List<Ad>> = ArrayListSerializer(
            ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class), emptyArray())
        )

        override fun serialize(encoder: Encoder, value: AdBreakSurrogate) {
            val output = encoder.beginStructure(descriptor)

            output.encodeStringElement(descriptor, 0, value.id)
            output.encodeDoubleElement(descriptor, 1, value.scheduleTime)
            output.encodeSerializableElement(descriptor, 2, adsSerializer, value.ads)
            // replaceContentDuration is required even though it is nullable, so a null is written
            // as an explicit null element rather than left out, and deserialize still finds all
            // four elements.
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                DoubleSerializer,
                value.replaceContentDuration
            )

            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): AdBreakSurrogate = decoder.run {
            val input = beginStructure(descriptor)

            var bitField = 0
            var id: String? = null
            // scheduleTime is a primitive and starts at 0.0 only so that it has a value; whether
            // it was actually read is decided by bit 0x2, not by this number.
            var scheduleTime: Double = 0.0
            var ads: List<Ad>? = null
            var replaceContentDuration: Double? = null

            // decodeSequentially is true for decoders that deliver every element in index order,
            // so the four reads run straight through and the mask is set to 0xf at once; otherwise
            // indices arrive one at a time from decodeElementIndex.
            if (input.decodeSequentially()) {
                id = input.decodeStringElement(descriptor, 0)
                scheduleTime = input.decodeDoubleElement(descriptor, 1)
                ads = input.decodeSerializableElement(descriptor, 2, adsSerializer)
                replaceContentDuration = input.decodeNullableSerializableElement(
                    descriptor,
                    3,
                    DoubleSerializer
                )
                bitField = 0xf
            } else {
                var loop = true
                while (loop) {
                    when(val i = input.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            loop = false
                        }
                        0 -> {
                            id = input.decodeStringElement(descriptor, 0)
                            bitField = bitField or 0x1
                        }
                        1 -> {
                            scheduleTime = input.decodeDoubleElement(descriptor, 1)
                            bitField = bitField or 0x2
                        }
                        2 -> {
                            // The earlier value for this index is passed as the previous value; a
                            // repeated key only ORs the same bit again, so duplicates never trip
                            // the required check.
                            ads = input.decodeSerializableElement(descriptor, 2, adsSerializer, ads)
                            bitField = bitField or 0x4
                        }
                        3 -> {
                            replaceContentDuration = input.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                DoubleSerializer,
                                replaceContentDuration
                            )
                            bitField = bitField or 0x8
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            input.endStructure(descriptor)

            // all four elements are required
            if ((bitField and 0xf) != 0xf) {
                // Bit n stands for element n. Example: input with only id and ads gives bitField
                // 0x1 or 0x4 = 0x5, and 0x5 and 0xf = 0x5 differs from 0xf, so the exception names
                // scheduleTime and replaceContentDuration as missing.
                throwMissingFieldException(bitField, 0xf, descriptor)
            }

            return@run AdBreakSurrogate(
                id = id!!,
                scheduleTime = scheduleTime,
                ads = ads!!,
                replaceContentDuration = replaceContentDuration
            )
        }

        /**
         * Element serializers are listed in index order 0 to 3, matching the descriptor and the
         * encode calls; the nullable wrapper mirrors the nullable element 3.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer,
            DoubleSerializer,
            adsSerializer,
            DoubleSerializer.nullable
        )
    }
}
