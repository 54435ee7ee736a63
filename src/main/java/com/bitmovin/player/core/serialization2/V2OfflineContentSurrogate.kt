/*
 * Holds offline content as a source config plus a content ID and a root folder, and pairs it with
 * a serializer that writes them as elements 0, 1 and 2. deserialize takes them either in index
 * order or by key in any order, marks each arrival in a bit mask, and throws unless all three are
 * present. The source config goes through a contextual serializer, while both strings are plain
 * string elements.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

// Surrogate used to serialize offline content. Its elements are encoded under the short names
// "a", "b" and "c". Serializable types used here are contextual, so their serializers are taken
// from the serializers module supplied at the call site.
@Serializable(
    with = V2OfflineContentSurrogate.V2OfflineContentSurrogateSerializer::class
)
internal data class V2OfflineContentSurrogate(
    @Contextual
    val sourceConfig: SourceConfig,
    val contentID: String,
    val rootFolder: String
) {
    object V2OfflineContentSurrogateSerializer : GeneratedSerializer<V2OfflineContentSurrogate> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.bitmovin.player.json.serializers.V2OfflineContentSurrogate",
            generatedSerializer = this,
            elementsCount = 3
        ).apply {
            // These names are the keys the format sees, and index 0 is the source config; renaming
            // one makes data written under the old key fail to decode.
            addElement("a", isOptional = false)
            addElement("b", isOptional = false)
            addElement("c", isOptional = false)
        }

        /**
         * No fallback serializer is given, so encoding or decoding fails with a
         * SerializationException when the module in use has no contextual entry for SourceConfig.
         */
        private val sourceConfigSerializer: KSerializer<SourceConfig> = ContextualSerializer(SourceConfig::class)

        override fun serialize(encoder: Encoder, value: V2OfflineContentSurrogate) {
            val output = encoder.beginStructure(descriptor)

            output.encodeSerializableElement(descriptor, 0, sourceConfigSerializer, value.sourceConfig)
            output.encodeStringElement(descriptor, 1, value.contentID)
            output.encodeStringElement(descriptor, 2, value.rootFolder)

            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): V2OfflineContentSurrogate = decoder.run {
            val input = beginStructure(descriptor)

            var bitField = 0
            var sourceConfig: SourceConfig? = null
            var contentID: String? = null
            var rootFolder: String? = null

            // Sequential decoders yield a, b and c in order, so all three reads happen at once and
            // the mask becomes 0x7.
            if (input.decodeSequentially()) {
                sourceConfig = input.decodeSerializableElement(descriptor, 0, sourceConfigSerializer)
                contentID = input.decodeStringElement(descriptor, 1)
                rootFolder = input.decodeStringElement(descriptor, 2)
                bitField = 0x7
            } else {
                var loop = true
                while (loop) {
                    when(val i = input.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            loop = false
                        }
                        0 -> {
                            // Any source config already read is passed as the previous value; a
                            // repeated "a" key only sets bit 0x1 again.
                            sourceConfig = input.decodeSerializableElement(
                                descriptor,
                                0,
                                sourceConfigSerializer,
                                sourceConfig
                            )
                            bitField = bitField or 0x1
                        }
                        1 -> {
                            // A repeated "b" key simply overwrites contentID with the later
                            // string.
                            contentID = input.decodeStringElement(descriptor, 1)
                            bitField = bitField or 0x2
                        }
                        2 -> {
                            rootFolder = input.decodeStringElement(descriptor, 2)
                            bitField = bitField or 0x4
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            input.endStructure(descriptor)

            // all three elements are required
            if ((bitField and 0x7) != 0x7) {
                // Example: input with only "b" and "c" gives bitField 0x2 or 0x4 = 0x6, and 0x6
                // and 0x7 = 0x6, so the exception reports element "a" as missing.
                throwMissingFieldException(bitField, 0x7, descriptor)
            }

            // None of the !! can fail here, since each bit is set only after its non-null value
            // was assigned.
            return@run V2OfflineContentSurrogate(
                sourceConfig = sourceConfig!!,
                contentID = contentID!!,
                rootFolder = rootFolder!!
            )
        }

        /**
         * The order follows element indices 0 to 2 and must stay in step with the descriptor and
         * the encode calls.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                sourceConfigSerializer,
                StringSerializer,
                StringSerializer
            )
        }
    }
}
