/*
 * Converts a PlayerConfig to and from any kotlinx.serialization format by hand, using one
 * ten-element descriptor for both directions, so index n must mean the same field in the
 * descriptor, deserialize and serialize. Each nested config goes through a ContextualSerializer,
 * which looks up that type's serializer in the format's serializers module at run time. On read,
 * any element missing from the input is replaced by a default-constructed config. On write, an
 * element equal to its default may be skipped. networkConfig has no element: it is never written
 * and is always rebuilt as NetworkConfig() on read.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in is required because PluginGeneratedSerialDescriptor, used to build the descriptor
 * below, is internal kotlinx.serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal object PlayerConfigSerializer : KSerializer<PlayerConfig> {
    /**
     * Decodes the ten elements, records in the seen bitmask which ones arrived, and then builds
     * the PlayerConfig, using defaults for the rest.
     */
    override fun deserialize(decoder: Decoder): PlayerConfig {
        val descriptor = descriptor
        val compositeInput = decoder.beginStructure(descriptor)
        // Every local starts as null; only the seen bits, not these values, decide whether an
        // element was present.
        var key: String? = null
        var styleConfig: StyleConfig? = null
        var playbackConfig: PlaybackConfig? = null
        var licensingConfig: LicensingConfig? = null
        var advertisingConfig: AdvertisingConfig? = null
        var remoteControlConfig: RemoteControlConfig? = null
        var adaptationConfig: AdaptationConfig? = null
        var liveConfig: LiveConfig? = null
        var tweaksConfig: TweaksConfig? = null
        var bufferConfig: BufferConfig? = null
        // Bit n is set once element n has been read from the input.
        var seen = 0
        var done = false
        // When the format reports sequential decoding, all elements arrive in declaration order,
        // so each index is read once without asking the decoder for indices.
        if (compositeInput.decodeSequentially()) {
            key = compositeInput
                .decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
            styleConfig = compositeInput
                .decodeSerializableElement(descriptor, 1, ContextualSerializer(StyleConfig::class, null, emptyArray()), styleConfig)
            playbackConfig = compositeInput
                .decodeSerializableElement(descriptor, 2, ContextualSerializer(PlaybackConfig::class, null, emptyArray()), playbackConfig)
            licensingConfig = compositeInput
                .decodeSerializableElement(descriptor, 3, ContextualSerializer(LicensingConfig::class, null, emptyArray()), licensingConfig)
            advertisingConfig = compositeInput
                .decodeSerializableElement(descriptor, 4, ContextualSerializer(AdvertisingConfig::class, null, emptyArray()), advertisingConfig)
            remoteControlConfig = compositeInput
                .decodeSerializableElement(descriptor, 5, ContextualSerializer(RemoteControlConfig::class, null, emptyArray()), remoteControlConfig)
            adaptationConfig = compositeInput
                .decodeSerializableElement(descriptor, 6, ContextualSerializer(AdaptationConfig::class, null, emptyArray()), adaptationConfig)
            liveConfig = compositeInput
                .decodeSerializableElement(descriptor, 7, ContextualSerializer(LiveConfig::class, null, emptyArray()), liveConfig)
            tweaksConfig = compositeInput
                .decodeSerializableElement(descriptor, 8, ContextualSerializer(TweaksConfig::class, null, emptyArray()), tweaksConfig)
            bufferConfig = compositeInput
                .decodeSerializableElement(descriptor, 9, ContextualSerializer(BufferConfig::class, null, emptyArray()), bufferConfig)
            // 1023 is binary 1111111111, which sets bits 0 through 9 so that all ten elements
            // count as present.
            seen = 1023
        } else {
            while (!done) {
                // decodeElementIndex returns the index of the next element found in the input, or
                // -1 once the structure has no more elements.
                val index = compositeInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> done = true
                    0 -> {
                        // The current value is passed as the previous value. If an element appears
                        // twice, it is decoded again and ORing its bit a second time changes
                        // nothing.
                        key = compositeInput
                            .decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                        seen = seen or 1
                    }
                    1 -> {
                        styleConfig = compositeInput
                            .decodeSerializableElement(descriptor, 1, ContextualSerializer(StyleConfig::class, null, emptyArray()), styleConfig)
                        seen = seen or 2
                    }
                    2 -> {
                        playbackConfig = compositeInput
                            .decodeSerializableElement(descriptor, 2, ContextualSerializer(PlaybackConfig::class, null, emptyArray()), playbackConfig)
                        seen = seen or 4
                    }
                    3 -> {
                        licensingConfig = compositeInput
                            .decodeSerializableElement(descriptor, 3, ContextualSerializer(LicensingConfig::class, null, emptyArray()), licensingConfig)
                        seen = seen or 8
                    }
                    4 -> {
                        advertisingConfig = compositeInput
                            .decodeSerializableElement(descriptor, 4, ContextualSerializer(AdvertisingConfig::class, null, emptyArray()), advertisingConfig)
                        seen = seen or 16
                    }
                    5 -> {
                        remoteControlConfig = compositeInput
                            .decodeSerializableElement(descriptor, 5, ContextualSerializer(RemoteControlConfig::class, null, emptyArray()), remoteControlConfig)
                        seen = seen or 32
                    }
                    6 -> {
                        adaptationConfig = compositeInput
                            .decodeSerializableElement(descriptor, 6, ContextualSerializer(AdaptationConfig::class, null, emptyArray()), adaptationConfig)
                        seen = seen or 64
                    }
                    7 -> {
                        liveConfig = compositeInput
                            .decodeSerializableElement(descriptor, 7, ContextualSerializer(LiveConfig::class, null, emptyArray()), liveConfig)
                        seen = seen or 128
                    }
                    8 -> {
                        tweaksConfig = compositeInput
                            .decodeSerializableElement(descriptor, 8, ContextualSerializer(TweaksConfig::class, null, emptyArray()), tweaksConfig)
                        seen = seen or 256
                    }
                    9 -> {
                        bufferConfig = compositeInput
                            .decodeSerializableElement(descriptor, 9, ContextualSerializer(BufferConfig::class, null, emptyArray()), bufferConfig)
                        seen = seen or 512
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must run after every element has been consumed and before the result is
        // built, so that the format can check and close the structure.
        compositeInput.endStructure(descriptor)
        // Each bit test picks the decoded value or a default. For example, seen = 5 (binary 101)
        // keeps the decoded key and playbackConfig, and every other config comes from its
        // no-argument constructor. The !! operators are only reached when the matching bit is set.
        return PlayerConfig(
            key = if (seen and 1 == 0) null else key,
            styleConfig = if (seen and 2 == 0) StyleConfig() else styleConfig!!,
            playbackConfig = if (seen and 4 == 0) PlaybackConfig() else playbackConfig!!,
            licensingConfig = if (seen and 8 == 0) LicensingConfig() else licensingConfig!!,
            advertisingConfig = if (seen and 16 == 0) AdvertisingConfig() else advertisingConfig!!,
            remoteControlConfig = if (seen and 32 == 0) RemoteControlConfig() else remoteControlConfig!!,
            adaptationConfig = if (seen and 64 == 0) AdaptationConfig() else adaptationConfig!!,
            networkConfig = NetworkConfig(),
            liveConfig = if (seen and 128 == 0) LiveConfig() else liveConfig!!,
            tweaksConfig = if (seen and 256 == 0) TweaksConfig() else tweaksConfig!!,
            bufferConfig = if (seen and 512 == 0) BufferConfig() else bufferConfig!!,
        )
    }

    /**
     * The order of the addElement calls fixes indices 0 to 9, and these strings are the field
     * names in the encoded form. The true flag marks every element optional, so formats accept
     * input that omits it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.PlayerConfig", null, 10).apply {
        addElement("key", true)
        addElement("style", true)
        addElement("playback", true)
        addElement("licensing", true)
        addElement("advertising", true)
        addElement("remotecontrol", true)
        addElement("adaptation", true)
        addElement("live", true)
        addElement("tweaks", true)
        addElement("buffer", true)
    }

    /**
     * Writes each element in index order. An element is written only when the format wants
     * defaults encoded or when the value differs from its default.
     */
    override fun serialize(encoder: Encoder, value: PlayerConfig) {
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        // Example: with a format that does not encode defaults and a null key, nothing is written.
        // On read, bit 0 then stays clear and key comes back as null, so the round trip holds.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) != false || value.key != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.key)
        }
        // The check compares against a freshly constructed StyleConfig with !=, so whether the
        // element is skipped depends on StyleConfig's equals. The same applies to the nine other
        // checks.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) != false || value.styleConfig != StyleConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 1, ContextualSerializer(StyleConfig::class, null, emptyArray()), value.styleConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) != false || value.playbackConfig != PlaybackConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 2, ContextualSerializer(PlaybackConfig::class, null, emptyArray()), value.playbackConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) != false || value.licensingConfig != LicensingConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 3, ContextualSerializer(LicensingConfig::class, null, emptyArray()), value.licensingConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) != false || value.advertisingConfig != AdvertisingConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 4, ContextualSerializer(AdvertisingConfig::class, null, emptyArray()), value.advertisingConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) != false || value.remoteControlConfig != RemoteControlConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 5, ContextualSerializer(RemoteControlConfig::class, null, emptyArray()), value.remoteControlConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) != false || value.adaptationConfig != AdaptationConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 6, ContextualSerializer(AdaptationConfig::class, null, emptyArray()), value.adaptationConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) != false || value.liveConfig != LiveConfig()) {
            compositeOutput.encodeSerializableElement(descriptor, 7, ContextualSerializer(LiveConfig::class, null, emptyArray()), value.liveConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) != false || value.tweaksConfig != TweaksConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 8, ContextualSerializer(TweaksConfig::class, null, emptyArray()), value.tweaksConfig)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 9) != false || value.bufferConfig != BufferConfig()) {
            compositeOutput
                .encodeSerializableElement(descriptor, 9, ContextualSerializer(BufferConfig::class, null, emptyArray()), value.bufferConfig)
        }
        // endStructure closes the structure that beginStructure opened and must follow the last
        // element written.
        compositeOutput.endStructure(descriptor)
    }
}
