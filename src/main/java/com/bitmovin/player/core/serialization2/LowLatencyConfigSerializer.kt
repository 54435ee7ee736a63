/*
 * Converts LowLatencyConfig to and from a structure holding a target latency and two
 * synchronization configs. The nested configs go through a contextual serializer that the format's
 * serializers module must supply. Missing fields fall back to a latency of 5.0 and to configs with
 * playback rates 1.2 and 0.95. Serialization omits any field equal to these same defaults unless
 * the format encodes defaults.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object LowLatencyConfigSerializer : KSerializer<LowLatencyConfig> {
    /**
     * No fallback serializer is given, so LowLatencySynchronizationConfig must be registered
     * contextually in the format's module, or (de)serialization of either nested field fails.
     */
    private val synchronizationConfigSerializer = ContextualSerializer(
        LowLatencySynchronizationConfig::class,
        null,
        emptyArray(),
    )

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.live.LowLatencyConfig",
    ) {
        element<Double>("targetLatency", isOptional = true)
        // Both nested fields share the contextual serializer's descriptor, so they appear as
        // contextual elements rather than as the concrete class structure.
        element("catchupConfig", synchronizationConfigSerializer.descriptor, isOptional = true)
        element("fallbackConfig", synchronizationConfigSerializer.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): LowLatencyConfig {
        return decoder.decodeStructure(descriptor) {
            // The configs start as null so that "absent" can be told apart here. They are replaced
            // by the defaults when the object is built.
            var targetLatency = 5.0
            var catchupConfig: LowLatencySynchronizationConfig? = null
            var fallbackConfig: LowLatencySynchronizationConfig? = null

            // Sequential decoders deliver every element in declaration order
            if (decodeSequentially()) {
                targetLatency = decodeDoubleElement(descriptor, 0)
                // Sequential decoding reads all three elements, so the null previous value is
                // never merged with earlier data.
                catchupConfig = decodeSerializableElement(descriptor, 1, synchronizationConfigSerializer, null)
                fallbackConfig = decodeSerializableElement(descriptor, 2, synchronizationConfigSerializer, null)
            } else {
                loop@ while (true) {
                    when (val decodedIndex = decodeElementIndex(descriptor)) {
                        0 -> targetLatency = decodeDoubleElement(descriptor, decodedIndex)
                        // The already decoded value is passed as the previous one in case the
                        // field repeats.
                        1 -> catchupConfig = decodeSerializableElement(
                            descriptor,
                            decodedIndex,
                            synchronizationConfigSerializer,
                            catchupConfig,
                        )
                        2 -> fallbackConfig = decodeSerializableElement(
                            descriptor,
                            decodedIndex,
                            synchronizationConfigSerializer,
                            fallbackConfig,
                        )
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(decodedIndex)
                    }
                }
            }

            // For example, input containing only targetLatency 3.0 yields a latency of 3.0 with
            // catchup rate 1.2 and fallback rate 0.95.
            LowLatencyConfig(
                targetLatency,
                catchupConfig ?: LowLatencySynchronizationConfig(playbackRate = 1.2f),
                fallbackConfig ?: LowLatencySynchronizationConfig(playbackRate = 0.95f),
            )
        }
    }

    override fun serialize(encoder: Encoder, value: LowLatencyConfig) {
        encoder.encodeStructure(descriptor) {
            // The default 5.0 here must equal the initial value in deserialize.
            if (shouldEncodeElementDefault(descriptor, index = 0) ||
                value.targetLatency != 5.0
            ) {
                encodeDoubleElement(descriptor, 0, value.targetLatency)
            }
            // The check compares against a fresh instance built like the decode default, so
            // skipping depends on LowLatencySynchronizationConfig equality.
            if (shouldEncodeElementDefault(descriptor, index = 1) ||
                value.catchupConfig != LowLatencySynchronizationConfig(playbackRate = 1.2f)
            ) {
                encodeSerializableElement(
                    descriptor,
                    1,
                    synchronizationConfigSerializer,
                    value.catchupConfig,
                )
            }
            if (shouldEncodeElementDefault(descriptor, index = 2) ||
                value.fallbackConfig != LowLatencySynchronizationConfig(playbackRate = 0.95f)
            ) {
                encodeSerializableElement(
                    descriptor,
                    2,
                    synchronizationConfigSerializer,
                    value.fallbackConfig,
                )
            }
        }
    }
}
