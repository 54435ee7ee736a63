/*
 * Converts PlaybackConfig to and from a structure of twelve optional elements, each with a
 * default. Encoding writes an element only when its value differs from that default or when the
 * format asks for defaults through shouldEncodeElementDefault. Decoding records which elements
 * arrived in a bit mask, bit i being 1 shl i, and afterwards substitutes the default for every
 * unset bit. The defaults therefore appear twice, in deserialize and in encodePlaybackConfig, and
 * must stay equal; otherwise a skipped value reads back as something else. Element indexes in the
 * descriptor, the decode branches and the encode calls must all match.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.media.MediaFilter
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

internal object PlaybackConfigSerializer : KSerializer<PlaybackConfig> {

    /**
     * The true passed to each addElement marks the element as optional. A missing element is
     * filled from its default rather than causing a missing-field error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.PlaybackConfig",
        null,
        12,
    ).apply {
        addElement("autoplay", true)
        addElement("muted", true)
        addElement("timeShift", true)
        addElement("videoCodecPriority", true)
        addElement("audioCodecPriority", true)
        addElement("decoderConfig", true)
        addElement("tunneledPlaybackEnabled", true)
        addElement("seekMode", true)
        addElement("audioFilter", true)
        addElement("videoFilter", true)
        addElement("handleAudioFocus", true)
        addElement("handleAudioBecomingNoisy", true)
    }

    override fun deserialize(decoder: Decoder): PlaybackConfig {
        val descriptor = descriptor
        // These starting values do not decide what an absent element becomes. The block after
        // endStructure sets every variable from the bit mask.
        var autoplay = false
        var muted = false
        var timeShift = true
        var videoCodecPriority: List<String>? = null
        var audioCodecPriority: List<String>? = null
        var decoderConfig: DecoderConfig? = null
        var tunneledPlayback = false
        var seekMode: SeekMode? = null
        var audioFilter: MediaFilter? = null
        var videoFilter: MediaFilter? = null
        var handleAudioFocus = false
        var handleAudioBecomingNoisy = false
        // Each bit marks an element present in the input; absent ones take their defaults below
        var bitMask = 0
        var localInput: CompositeDecoder = decoder.beginStructure(descriptor)

        // In sequential mode all twelve elements are read in declaration order, so no presence
        // tracking is needed.
        if (localInput.decodeSequentially()) {
            autoplay = localInput.decodeBooleanElement(descriptor, 0)
            muted = localInput.decodeBooleanElement(descriptor, 1)
            timeShift = localInput.decodeBooleanElement(descriptor, 2)
            // Both codec priority lists go through an ArrayListSerializer of strings and come back
            // as ArrayList instances.
            videoCodecPriority = localInput.decodeSerializableElement(
                descriptor,
                3,
                ArrayListSerializer(StringSerializer),
                null,
            )
            audioCodecPriority = localInput.decodeSerializableElement(
                descriptor,
                4,
                ArrayListSerializer(StringSerializer),
                null,
            )
            // DecoderConfig has no fixed serializer here. Its serializer is looked up at run time
            // in the format's serializers module.
            decoderConfig = localInput.decodeSerializableElement(
                descriptor,
                5,
                ContextualSerializer(DecoderConfig::class),
                null,
            )
            tunneledPlayback = localInput.decodeBooleanElement(descriptor, 6)
            // The enum serializer is rebuilt from the serial name and SeekMode.values() on each
            // call. The encoder builds it the same way, so both sides agree on the enum's shape.
            seekMode = localInput.decodeSerializableElement(
                descriptor,
                7,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.SeekMode",
                    SeekMode.values(),
                ),
                null,
            )
            audioFilter = localInput.decodeSerializableElement(
                descriptor,
                8,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.media.MediaFilter",
                    MediaFilter.values(),
                ),
                null,
            )
            videoFilter = localInput.decodeSerializableElement(
                descriptor,
                9,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.media.MediaFilter",
                    MediaFilter.values(),
                ),
                null,
            )
            handleAudioFocus = localInput.decodeBooleanElement(descriptor, 10)
            handleAudioBecomingNoisy = localInput.decodeBooleanElement(descriptor, 11)
            // 4095 is 2^12 - 1, which sets all twelve bits, so no default replaces anything after
            // a sequential read.
            bitMask = 4095
        } else {
            var reading = true
            while (reading) {
                // -1 ends the loop. Elements may arrive in any order, and each branch records its
                // own bit.
                val index = localInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        autoplay = localInput.decodeBooleanElement(descriptor, 0)
                        // Each branch ORs in 1 shl its index. For example, input holding only
                        // muted and seekMode yields 2 or 128 = 130.
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        muted = localInput.decodeBooleanElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        timeShift = localInput.decodeBooleanElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        // The value decoded so far is passed as the previous value, so a repeated
                        // element is handed over with the earlier result.
                        videoCodecPriority = localInput.decodeSerializableElement(
                            descriptor,
                            3,
                            ArrayListSerializer(StringSerializer),
                            videoCodecPriority,
                        )
                        bitMask = bitMask or 8
                    }
                    4 -> {
                        audioCodecPriority = localInput.decodeSerializableElement(
                            descriptor,
                            4,
                            ArrayListSerializer(StringSerializer),
                            audioCodecPriority,
                        )
                        bitMask = bitMask or 16
                    }
                    5 -> {
                        decoderConfig = localInput.decodeSerializableElement(
                            descriptor,
                            5,
                            ContextualSerializer(DecoderConfig::class),
                            decoderConfig,
                        )
                        bitMask = bitMask or 32
                    }
                    6 -> {
                        tunneledPlayback = localInput.decodeBooleanElement(descriptor, 6)
                        bitMask = bitMask or 64
                    }
                    7 -> {
                        seekMode = localInput.decodeSerializableElement(
                            descriptor,
                            7,
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.SeekMode",
                                SeekMode.values(),
                            ),
                            seekMode,
                        )
                        bitMask = bitMask or 128
                    }
                    8 -> {
                        audioFilter = localInput.decodeSerializableElement(
                            descriptor,
                            8,
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.media.MediaFilter",
                                MediaFilter.values(),
                            ),
                            audioFilter,
                        )
                        bitMask = bitMask or 256
                    }
                    9 -> {
                        videoFilter = localInput.decodeSerializableElement(
                            descriptor,
                            9,
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.media.MediaFilter",
                                MediaFilter.values(),
                            ),
                            videoFilter,
                        )
                        bitMask = bitMask or 512
                    }
                    10 -> {
                        handleAudioFocus = localInput.decodeBooleanElement(descriptor, 10)
                        bitMask = bitMask or 1024
                    }
                    11 -> {
                        handleAudioBecomingNoisy = localInput.decodeBooleanElement(descriptor, 11)
                        bitMask = bitMask or 2048
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Defaults are applied only after the structure is closed, once it is known which elements
        // were missing.
        localInput.endStructure(descriptor)
        // Tracing bitMask = 130: only bits 1 and 7 are set, so muted and seekMode keep their
        // decoded values, while the other ten fall back to their defaults (for example, timeShift
        // becomes true).
        autoplay = if (bitMask and 1 == 0) false else autoplay
        muted = if (bitMask and 2 == 0) false else muted
        // timeShift is the only flag whose default is true. The encoder matches this by writing it
        // only when it is false.
        timeShift = if (bitMask and 4 == 0) true else timeShift
        // This list must equal, element for element and in order, the one the encoder compares
        // against. Otherwise a config with the default order would be skipped on write and read
        // back differently.
        videoCodecPriority = if (bitMask and 8 == 0) {
            listOf(
                "av1",
                "hevc",
                "hvc",
                "vp9",
                "avc",
            )
        } else {
            videoCodecPriority
        }
        // Same rule as the video list: this default must match the audio list in
        // encodePlaybackConfig exactly.
        audioCodecPriority = if (bitMask and 16 == 0) {
            listOf(
                "ec-3",
                "mp4a.a6",
                "ac-3",
                "mp4a.a5",
                "mp4a.40",
            )
        } else {
            audioCodecPriority
        }
        // The encoder compares against a fresh DecoderConfig() with !=, so whether a default
        // config is omitted depends on DecoderConfig's equality.
        decoderConfig = if (bitMask and 32 == 0) {
            DecoderConfig()
        } else {
            decoderConfig
        }
        tunneledPlayback = if (bitMask and 64 == 0) false else tunneledPlayback
        // SeekMode.Exact here pairs with the encoder's "!= SeekMode.Exact" check.
        seekMode = if (bitMask and 128 == 0) {
            SeekMode.Exact
        } else {
            seekMode
        }
        // Both filters default to MediaFilter.Loose, which matches the encoder's checks for
        // elements 8 and 9.
        audioFilter = if (bitMask and 256 == 0) {
            MediaFilter.Loose
        } else {
            audioFilter
        }
        videoFilter = if (bitMask and 512 == 0) {
            MediaFilter.Loose
        } else {
            videoFilter
        }
        handleAudioFocus = if (bitMask and 1024 == 0) false else handleAudioFocus
        handleAudioBecomingNoisy = if (bitMask and 2048 == 0) false else handleAudioBecomingNoisy
        // Named arguments: PlaybackConfig's members that have no element keep their defaults.
        return PlaybackConfig(
            isAutoplayEnabled = autoplay,
            isMuted = muted,
            isTimeShiftEnabled = timeShift,
            videoCodecPriority = videoCodecPriority as List<String>,
            audioCodecPriority = audioCodecPriority as List<String>,
            decoderConfig = decoderConfig as DecoderConfig,
            isTunneledPlaybackEnabled = tunneledPlayback,
            seekMode = seekMode as SeekMode,
            audioFilter = audioFilter as MediaFilter,
            videoFilter = videoFilter as MediaFilter,
            handleAudioFocus = handleAudioFocus,
            handleAudioBecomingNoisy = handleAudioBecomingNoisy,
        )
    }

    override fun serialize(encoder: Encoder, value: PlaybackConfig) {
        encodePlaybackConfig(encoder, value)
    }

    internal fun encodePlaybackConfig(encoder: Encoder, value: PlaybackConfig) {
        var descriptor = descriptor
        var localOutput = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault lets the format force defaults into the output. Otherwise a
        // false autoplay is left out and restored to false by deserialize.
        if (localOutput.shouldEncodeElementDefault(descriptor, 0) || value.isAutoplayEnabled) {
            localOutput.encodeBooleanElement(
                descriptor,
                0,
                value.isAutoplayEnabled,
            )
        }
        if (localOutput.shouldEncodeElementDefault(descriptor, 1) || value.isMuted) {
            localOutput.encodeBooleanElement(descriptor, 1, value.isMuted)
        }
        // The test is inverted because timeShift defaults to true, so only a disabled time shift
        // needs to be written.
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                2,
            ) || !value.isTimeShiftEnabled
        ) {
            localOutput.encodeBooleanElement(
                descriptor,
                2,
                value.isTimeShiftEnabled,
            )
        }
        // List != compares contents in order, so any list holding these five strings in this order
        // counts as the default and is omitted.
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                3,
            ) || value.videoCodecPriority != listOf(
                "av1",
                "hevc",
                "hvc",
                "vp9",
                "avc",
            )
        ) {
            localOutput.encodeSerializableElement(
                descriptor,
                3,
                ArrayListSerializer(StringSerializer),
                value.videoCodecPriority,
            )
        }
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                4,
            ) || value.audioCodecPriority != listOf(
                "ec-3",
                "mp4a.a6",
                "ac-3",
                "mp4a.a5",
                "mp4a.40",
            )
        ) {
            localOutput.encodeSerializableElement(
                descriptor,
                4,
                ArrayListSerializer(StringSerializer),
                value.audioCodecPriority,
            )
        }
        // A DecoderConfig that equals a newly constructed one is treated as the default and left
        // out.
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                5,
            ) || value.decoderConfig != DecoderConfig()
        ) {
            localOutput.encodeSerializableElement(
                descriptor,
                5,
                ContextualSerializer(DecoderConfig::class),
                value.decoderConfig,
            )
        }
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                6,
            ) || value.isTunneledPlaybackEnabled
        ) {
            localOutput.encodeBooleanElement(
                descriptor,
                6,
                value.isTunneledPlaybackEnabled,
            )
        }
        // Only a seek mode other than Exact is written, mirroring the default applied in
        // deserialize.
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                7,
            ) || value.seekMode != SeekMode.Exact
        ) {
            localOutput.encodeSerializableElement(
                descriptor,
                7,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.SeekMode",
                    SeekMode.values(),
                ),
                value.seekMode,
            )
        }
        // audioFilter and videoFilter are checked separately against Loose, so either can be
        // written without the other.
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                8,
            ) || value.audioFilter != MediaFilter.Loose
        ) {
            localOutput.encodeSerializableElement(
                descriptor,
                8,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.media.MediaFilter",
                    MediaFilter.values(),
                ),
                value.audioFilter,
            )
        }
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                9,
            ) || value.videoFilter != MediaFilter.Loose
        ) {
            localOutput.encodeSerializableElement(
                descriptor,
                9,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.media.MediaFilter",
                    MediaFilter.values(),
                ),
                value.videoFilter,
            )
        }
        // Both audio handling flags default to false, so each is written only when true.
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                10,
            ) || value.handleAudioFocus
        ) {
            localOutput.encodeBooleanElement(
                descriptor,
                10,
                value.handleAudioFocus,
            )
        }
        if (localOutput.shouldEncodeElementDefault(
                descriptor,
                11,
            ) || value.handleAudioBecomingNoisy
        ) {
            localOutput.encodeBooleanElement(
                descriptor,
                11,
                value.handleAudioBecomingNoisy,
            )
        }

        // The structure is closed after all twelve optional writes, whether zero or all of them
        // actually wrote anything.
        localOutput.endStructure(descriptor)
    }
}
