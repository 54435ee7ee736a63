/*
 * Converts LiveConfig to and from a structure of four optional elements: lowLatencyConfig,
 * synchronization, liveEdgeOffset and minTimeShiftBufferDepth. The serializers for
 * LowLatencyConfig and SynchronizationConfigEntry are not fixed here. They are looked up
 * contextually through the serializers module of the encoder or decoder. Each element is written
 * only when it differs from its default (null, empty list, -1.0 and -40.0) or when the encoder
 * asks for defaults. Decoding tracks the indices it sees in a bit mask and puts those same
 * defaults back for every element that is absent.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object LiveConfigSerializer : KSerializer<LiveConfig> {

    /**
     * The element count 4 must match the four addElement calls. Every element is marked optional,
     * so an empty structure is valid input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.live.LiveConfig",
        null,
        4
    ).apply {
        addElement("lowLatencyConfig", true)
        addElement("synchronization", true)
        addElement("liveEdgeOffset", true)
        addElement("minTimeShiftBufferDepth", true)
    }

    override fun serialize(encoder: Encoder, value: LiveConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // ContextualSerializer has a null fallback and no type-argument serializers. Encoding a
        // non-null lowLatencyConfig therefore needs a serializer for LowLatencyConfig registered
        // in the serializers module.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.lowLatencyConfig != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                value.lowLatencyConfig
            )
        }
        // The list is compared with an empty list by content. An empty synchronization is skipped,
        // and a list with one or more entries is written through a list serializer of contextual
        // entries.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) ||
            value.synchronization != emptyList<SynchronizationConfigEntry>()
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                value.synchronization
            )
        }
        // The default offset is -1.0 and is skipped when defaults are off. For example, -1.0 is
        // not written but 3.0 is.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.liveEdgeOffset.compareTo(-1.0) != 0) {
            compositeEncoder.encodeDoubleElement(descriptor, 2, value.liveEdgeOffset)
        }
        // The default depth is -40.0. For example, -40.0 is skipped and -60.0 is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) ||
            value.minTimeShiftBufferDepth.compareTo(-40.0) != 0
        ) {
            compositeEncoder.encodeDoubleElement(descriptor, 3, value.minTimeShiftBufferDepth)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LiveConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var lowLatencyConfig: LowLatencyConfig? = null
        // This is nullable only to mark the list as not yet decoded. The returned value is never
        // null, because an absent list becomes an empty list.
        var synchronization: List<SynchronizationConfigEntry>? = null
        var liveEdgeOffset = 0.0
        var minTimeShiftBufferDepth = 0.0
        var seenMask = 0
        // In sequential mode all four elements are read in descriptor order and the mask is set to
        // 15.
        if (compositeDecoder.decodeSequentially()) {
            lowLatencyConfig = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                null
            )
            synchronization = compositeDecoder.decodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                null
            )
            liveEdgeOffset = compositeDecoder.decodeDoubleElement(descriptor, 2)
            minTimeShiftBufferDepth = compositeDecoder.decodeDoubleElement(descriptor, 3)
            seenMask = 15
        } else {
            var reading = true
            while (reading) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The value decoded so far is passed as the previous value, so a repeated
                        // element can merge with or replace it.
                        lowLatencyConfig = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                            lowLatencyConfig
                        )
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        synchronization = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                            synchronization
                        )
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        liveEdgeOffset = compositeDecoder.decodeDoubleElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        minTimeShiftBufferDepth = compositeDecoder.decodeDoubleElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must follow the loop, after every element has been consumed.
        compositeDecoder.endStructure(descriptor)
        // Every bit that is not set falls back to the value serialize skips. For example, mask 4
        // keeps the decoded liveEdgeOffset and yields null, an empty list and -40.0 for the other
        // three.
        return LiveConfig(
            lowLatencyConfig = if ((seenMask and 1) == 0) null else lowLatencyConfig,
            synchronization = if ((seenMask and 2) == 0) emptyList() else synchronization!!,
            liveEdgeOffset = if ((seenMask and 4) == 0) -1.0 else liveEdgeOffset,
            minTimeShiftBufferDepth = if ((seenMask and 8) == 0) -40.0 else minTimeShiftBufferDepth,
        )
    }
}
