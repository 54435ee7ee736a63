/*
 * Converts a source configuration to and from a structured serial form with kotlinx.serialization,
 * using 16 indexed elements. Encoding goes through SourceConfigSurrogateSerializer.serialize,
 * which opens a structure and hands off to writeSelf. writeSelf calls
 * SourceConfigSurrogateBase.write and then emits elements 5 to 15, leaving out most of them when
 * they hold their default values. Decoding reads elements in sequential or indexed order into
 * locals and records each element read as bit (1 shl index) in a seen mask. It then passes the
 * mask and values to the second constructor, which fills defaults for unset bits. The companion's
 * serializers array is indexed by element position and is shared by writing, childSerializers and
 * reading.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal class SourceConfigSurrogate : SourceConfigSurrogateBase {
    /**
     * Required on read: the decoding constructor throws when element 5 was never seen, though an
     * explicit null value is accepted.
     */
    override val title: String?

    private val url: String
    /**
     * On the decoding path url is always "" and type is always Progressive; neither comes from the
     * input.
     */
    private val type: SourceType
    override val description: String?
    val poster: String?
    private val isPersistentPoster: Boolean
    /**
     * Always null after decoding, because the options element goes to the base constructor as a
     * SourceOptionsContainer instead.
     */
    private val sourceOptions: SourceOptions?
    override val subtitleTracks: List<SubtitleTrack>
    override val thumbnailTrack: ThumbnailTrack?
    override val drm: DrmConfig?
    override val vr: VrConfig
    /**
     * Never null: the decoding constructor substitutes an empty list when element 13 is absent,
     * and the same holds for audioCodecPriority with element 14.
     */
    override val videoCodecPriority: List<String>
    override val audioCodecPriority: List<String>
    /**
     * Stays null when element 15 is absent, unlike the list fields, which fall back to empty
     * lists.
     */
    override val metadata: Map<String, String>?

    constructor(
        url: String = "",
        type: SourceType = SourceType.Progressive,
        title: String?,
        description: String? = null,
        poster: String? = null,
        isPersistentPoster: Boolean = false,
        sourceOptions: SourceOptions? = null,
        subtitleTracks: List<SubtitleTrack> = emptyList(),
        thumbnailTrack: ThumbnailTrack?,
        drm: DrmConfig? = null,
        vr: VrConfig = VrConfig(),
        videoCodecPriority: List<String> = emptyList(),
        audioCodecPriority: List<String> = emptyList(),
        metadata: Map<String, String>? = null,
    ) : super(url, type, poster, isPersistentPoster, sourceOptions) {
        // These five values are passed to the base constructor as well as kept in this class's own
        // fields.
        this.url = url
        this.type = type
        this.title = title
        this.description = description
        this.poster = poster
        this.isPersistentPoster = isPersistentPoster
        this.sourceOptions = sourceOptions
        this.subtitleTracks = subtitleTracks
        this.thumbnailTrack = thumbnailTrack
        this.drm = drm
        this.vr = vr
        this.videoCodecPriority = videoCodecPriority
        this.audioCodecPriority = audioCodecPriority
        this.metadata = metadata
    }

    /**
     * Holds the shared per-element serializers and the encoding routine used by
     * SourceConfigSurrogateSerializer.serialize.
     */
    companion object {
        /**
         * Positions match descriptor indexes. A slot is null where that element is written with a
         * serializer chosen inline (strings, Boolean, DrmConfigSerializer) or is not written in
         * this class. Slots 9, 10 and 12 are contextual, so the format's serializers module must
         * supply SubtitleTrack, ThumbnailTrack and VrConfig serializers at runtime. Every entry is
         * cast to KSerializer<Any> to fit one array, and decoded values are cast back at each use.
         */
        val serializers: Array<KSerializer<Any>?> = arrayOf(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            ListSerializer(ContextualSerializer(SubtitleTrack::class)) as KSerializer<Any>,
            ContextualSerializer(ThumbnailTrack::class) as KSerializer<Any>,
            null,
            ContextualSerializer(VrConfig::class) as KSerializer<Any>,
            ListSerializer(String.serializer()) as KSerializer<Any>, // videoCodecPriority
            ListSerializer(String.serializer()) as KSerializer<Any>, // audioCodecPriority
            MapSerializer(String.serializer(), String.serializer()) as KSerializer<Any>, // metadata
        )

        /**
         * Writes one instance into an already opened structure; the caller must call
         * beginStructure before and endStructure after, as serialize does.
         */
        internal fun writeSelf(
            self: SourceConfigSurrogate,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor,
        ) {
            // Runs first, so whatever the base writes comes before elements 5 to 15 in the output;
            // this method itself encodes no element below index 5.
            SourceConfigSurrogateBase.write(self, output, serialDesc)

            val stringSerializer = String.serializer()

            with(output) {
                // Title and thumbnailTrack are written unconditionally, even when null, because
                // decoding demands bits 0x20 and 0x400; omitting either would make a round trip
                // throw.
                encodeNullableSerializableElement(serialDesc, 5, stringSerializer, self.title)
                // shouldEncodeElementDefault lets the format force defaults to be written.
                // Otherwise a null description is left out and reads back as null because bit 0x40
                // stays clear.
                if (shouldEncodeElementDefault(serialDesc, 6) || self.description != null) {
                    encodeNullableSerializableElement(serialDesc, 6, stringSerializer, self.description)
                }
                if (shouldEncodeElementDefault(serialDesc, 7) || self.poster != null) {
                    encodeNullableSerializableElement(serialDesc, 7, stringSerializer, self.poster)
                }
                // False is the default, so a false flag is left out unless the format forces
                // defaults, while true is always written.
                if (shouldEncodeElementDefault(serialDesc, 8) || self.isPersistentPoster) {
                    encodeBooleanElement(serialDesc, 8, self.isPersistentPoster)
                }
                // Compared by list equality: any non-empty list is written, and an empty list is
                // left out and decodes back to emptyList() since bit 0x200 stays clear.
                if (shouldEncodeElementDefault(serialDesc, 9) || self.subtitleTracks != emptyList<SubtitleTrack>()) {
                    encodeSerializableElement(serialDesc, 9, serializers[9]!!, self.subtitleTracks)
                }
                encodeNullableSerializableElement(serialDesc, 10, serializers[10]!!, self.thumbnailTrack)
                if (shouldEncodeElementDefault(serialDesc, 11) || self.drm != null) {
                    // The DRM element uses DrmConfigSerializer directly rather than a serializers
                    // slot, which is why slot 11 is null.
                    encodeNullableSerializableElement(serialDesc, 11, DrmConfigSerializer, self.drm)
                }
                // The VR config is only written when it differs from the default one
                if (self.vr != VrConfig()) {
                    encodeSerializableElement(serialDesc, 12, serializers[12]!!, self.vr)
                }
                // Same skip rule as the subtitle list: an empty priority list is omitted and
                // rebuilt as empty on read.
                if (shouldEncodeElementDefault(serialDesc, 13) || self.videoCodecPriority != emptyList<String>()) {
                    encodeSerializableElement(
                        serialDesc,
                        13,
                        serializers[13]!!,
                        self.videoCodecPriority,
                    )
                }

                // Mirrors element 13 for audio codecs; both lists round-trip to an empty list when
                // absent.
                if (shouldEncodeElementDefault(serialDesc, 14) || self.audioCodecPriority != emptyList<String>()) {
                    encodeSerializableElement(
                        serialDesc,
                        14,
                        serializers[14]!!,
                        self.audioCodecPriority,
                    )
                }

                // Null metadata is omitted. A non-null map, even an empty one, is written and
                // decoded back as that map.
                if (shouldEncodeElementDefault(serialDesc, 15) || self.metadata != null) {
                    encodeNullableSerializableElement(serialDesc, 15, serializers[15]!!, self.metadata)
                }
            }
        }

        /**
         * Returns the shared serializer object, so every caller works with the same descriptor
         * instance.
         */
        fun serializer(): KSerializer<SourceConfigSurrogate> {
            return SourceConfigSurrogateSerializer
        }
    }

    /**
     * Decoding constructor: bit (1 shl i) of seen1 tells whether element i was read, and each
     * unset bit selects that field's default instead of the passed value. The element values 0 to
     * 4 and seen1 go to the base constructor.
     */
    constructor(
        seen1: Int,
        dash: String?,
        hls: String?,
        smooth: String?,
        progressive: String?,
        options: SourceOptionsContainer?,
        title: String?,
        description: String?,
        poster: String?,
        isPersistentPoster: Boolean,
        subtitleTracks: List<SubtitleTrack>?,
        thumbnailTrack: ThumbnailTrack?,
        drm: DrmConfig?,
        vr: VrConfig?,
        videoCodecPriority: List<String>?,
        audioCodecPriority: List<String>?,
        metadata: Map<String, String>?,
    ) : super(seen1, dash, hls, smooth, progressive, options) {
        // Bits 0x20 (title) and 0x400 (thumbnailTrack) mark the required fields
        if (0x420 != (seen1 and 0x420)) {
            // Example: seen1 = 0x20 gives 0x20 and 0x420 = 0x20, which differs from 0x420, so
            // decoding fails because thumbnailTrack is absent.
            throwMissingFieldException(seen1, 0x420, SourceConfigSurrogateSerializer.descriptor)
        }

        // These are fixed values on this path; the raw dash, hls, smooth and progressive strings
        // went to the base constructor instead.
        url = ""
        type = SourceType.Progressive
        this.title = title
        // Example: seen1 = 0x460 keeps the passed description, while seen1 = 0x420 yields null
        // whatever the argument holds.
        this.description = if ((seen1 and 0x40) != 0) description else null
        this.poster = if ((seen1 and 0x80) != 0) poster else null
        this.isPersistentPoster = if ((seen1 and 0x100) != 0) isPersistentPoster else false
        // The !! depends on the deserializer: whenever bit 0x200 is set, it assigned the list from
        // a non-nullable decode, so the value is present.
        this.subtitleTracks = if ((seen1 and 0x200) != 0) subtitleTracks!! else emptyList()
        this.thumbnailTrack = thumbnailTrack
        this.drm = if ((seen1 and 0x800) != 0) drm else null
        // A missing vr element becomes a fresh default VrConfig, matching writeSelf, which leaves
        // out a VrConfig equal to the default.
        this.vr = if ((seen1 and 0x1000) != 0) vr!! else VrConfig()
        this.videoCodecPriority = if ((seen1 and 0x2000) != 0) videoCodecPriority!! else emptyList()
        this.audioCodecPriority = if ((seen1 and 0x4000) != 0) audioCodecPriority!! else emptyList()
        this.metadata = if ((seen1 and 0x8000) != 0) metadata else null
        // Assigned last and unconditionally, so a decoded surrogate never carries SourceOptions of
        // its own.
        sourceOptions = null
    }

    /**
     * Serializer for the surrogate: the element layout comes from descriptor, reading from
     * deserialize, and writing is delegated to writeSelf.
     */
    object SourceConfigSurrogateSerializer : GeneratedSerializer<SourceConfigSurrogate> {
        /**
         * Sixteen elements whose positions equal the indexes used everywhere else. Only title and
         * thumbnailTrack are non-optional, matching mask 0x420 in the decoding constructor.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.SourceConfigSurrogate", this, 16).apply {
                addElement("dash", isOptional = true)
                addElement("hls", isOptional = true)
                addElement("smooth", isOptional = true)
                addElement("progressive", isOptional = true)
                addElement("options", isOptional = true)
                addElement("title", isOptional = false)
                addElement("description", isOptional = true)
                addElement("poster", isOptional = true)
                addElement("isPersistentPoster", isOptional = true)
                addElement("subtitleTracks", isOptional = true)
                addElement("thumbnailTrack", isOptional = false)
                addElement("drm", isOptional = true)
                addElement("vr", isOptional = true)
                addElement("videoCodecPriority", isOptional = true)
                addElement("audioCodecPriority", isOptional = true)
                addElement("metadata", isOptional = true)
            }

        /**
         * Must stay aligned with the addElement order, because the descriptor received this
         * serializer and takes its element descriptors from this array.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            // Slots 10, 11 and 15 are wrapped as nullable to match their nullable reads, while
            // slots 4, 9 and 12 to 14 stay non-nullable.
            val nullableStringSerializer = String.serializer().nullable
            return arrayOf(
                nullableStringSerializer,
                nullableStringSerializer,
                nullableStringSerializer,
                nullableStringSerializer,
                SourceOptionsContainer.serializer(),
                nullableStringSerializer,
                nullableStringSerializer,
                nullableStringSerializer,
                Boolean.serializer(),
                serializers[9]!!,
                serializers[10]!!.nullable,
                DrmConfigSerializer.nullable,
                serializers[12]!!,
                serializers[13]!!,
                serializers[14]!!,
                serializers[15]!!.nullable,
            )
        }

        /**
         * Reads each element into a local and builds the result through the decoding constructor,
         * which applies defaults and enforces the required elements.
         */
        override fun deserialize(decoder: Decoder): SourceConfigSurrogate {
            val input = decoder.beginStructure(descriptor)

            val stringSerializer = String.serializer()
            // Bit (1 shl index) is set for every element read; the constructor uses it to tell an
            // absent element from one decoded as null.
            var seen = 0
            var dash: String? = null
            var hls: String? = null
            var smooth: String? = null
            var progressive: String? = null
            var options: SourceOptionsContainer? = null
            var title: String? = null
            var description: String? = null
            var poster: String? = null
            var isPersistentPoster = false
            var subtitleTracks: List<SubtitleTrack>? = null
            var thumbnailTrack: ThumbnailTrack? = null
            var drm: DrmConfig? = null
            var vr: VrConfig? = null
            var videoCodecPriority: List<String>? = null
            var audioCodecPriority: List<String>? = null
            var metadata: Map<String, String>? = null

            run {
                // For formats that promise all elements in index order, every element is read once
                // and seen becomes 0xFFFF, marking all 16 as present so that no defaults apply.
                if (input.decodeSequentially()) {
                    seen = 0xFFFF
                    dash = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null)
                    hls = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null)
                    smooth = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null)
                    progressive =
                        input.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null)
                    options = input.decodeSerializableElement(
                        descriptor,
                        4,
                        SourceOptionsContainer.serializer(),
                        null,
                    )
                    title = input.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null)
                    description = input.decodeNullableSerializableElement(
                        descriptor,
                        6,
                        stringSerializer,
                        null,
                    )
                    poster = input.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null)
                    isPersistentPoster = input.decodeBooleanElement(descriptor, 8)
                    subtitleTracks =
                        input.decodeSerializableElement(descriptor, 9, serializers[9]!!, null) as List<SubtitleTrack>
                    thumbnailTrack =
                        input.decodeNullableSerializableElement(descriptor, 10, serializers[10]!!, null) as ThumbnailTrack?
                    drm = input.decodeNullableSerializableElement(descriptor, 11, DrmConfigSerializer, null)
                    vr = input.decodeSerializableElement(descriptor, 12, serializers[12]!!, null) as VrConfig
                    videoCodecPriority =
                        input.decodeSerializableElement(descriptor, 13, serializers[13]!!, null) as List<String>
                    audioCodecPriority =
                        input.decodeSerializableElement(descriptor, 14, serializers[14]!!, null) as List<String>
                    metadata =
                        input.decodeNullableSerializableElement(descriptor, 15, serializers[15]!!, null) as Map<String, String>?
                    return@run
                }
                // Indexed path: elements may arrive in any order and any subset. Each branch
                // passes the value read so far as the previous value, so a repeated element goes
                // to the serializer with the earlier result.
                while (true) {
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> {
                            break
                        }

                        // Each branch sets bit (1 shl index); for example, index 0 sets 0x1 and
                        // index 15 sets 0x8000.
                        0 -> {
                            dash = input.decodeNullableSerializableElement(
                                descriptor,
                                0,
                                stringSerializer,
                                dash,
                            )
                            seen = seen or 0x1
                        }

                        1 -> {
                            hls = input.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                stringSerializer,
                                hls,
                            )
                            seen = seen or 0x2
                        }

                        2 -> {
                            smooth = input.decodeNullableSerializableElement(
                                descriptor,
                                2,
                                stringSerializer,
                                smooth,
                            )
                            seen = seen or 0x4
                        }

                        3 -> {
                            progressive = input.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                stringSerializer,
                                progressive,
                            )
                            seen = seen or 0x8
                        }

                        4 -> {
                            options = input.decodeSerializableElement(
                                descriptor,
                                4,
                                SourceOptionsContainer.serializer(),
                                options,
                            )
                            seen = seen or 0x10
                        }

                        // The bit is set even when the value read is null, so an explicit null
                        // title satisfies the requirement while an absent one does not.
                        5 -> {
                            title = input.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                stringSerializer,
                                title,
                            )
                            seen = seen or 0x20
                        }

                        6 -> {
                            description = input.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                stringSerializer,
                                description,
                            )
                            seen = seen or 0x40
                        }

                        7 -> {
                            poster = input.decodeNullableSerializableElement(
                                descriptor,
                                7,
                                stringSerializer,
                                poster,
                            )
                            seen = seen or 0x80
                        }

                        8 -> {
                            isPersistentPoster = input.decodeBooleanElement(descriptor, 8)
                            seen = seen or 0x100
                        }

                        9 -> {
                            subtitleTracks = input.decodeSerializableElement(
                                descriptor,
                                9,
                                serializers[9]!!,
                                subtitleTracks,
                            ) as List<SubtitleTrack>
                            seen = seen or 0x200
                        }

                        // As with title, an explicit null thumbnailTrack sets 0x400 and passes the
                        // required check.
                        10 -> {
                            thumbnailTrack = input.decodeNullableSerializableElement(
                                descriptor,
                                10,
                                serializers[10]!!,
                                thumbnailTrack,
                            ) as ThumbnailTrack?
                            seen = seen or 0x400
                        }

                        11 -> {
                            drm = input.decodeNullableSerializableElement(
                                descriptor,
                                11,
                                DrmConfigSerializer,
                                drm,
                            )
                            seen = seen or 0x800
                        }

                        12 -> {
                            vr = input.decodeSerializableElement(descriptor, 12, serializers[12]!!, vr) as VrConfig
                            seen = seen or 0x1000
                        }

                        13 -> {
                            videoCodecPriority = input.decodeSerializableElement(
                                descriptor,
                                13,
                                serializers[13]!!,
                                videoCodecPriority,
                            ) as List<String>
                            seen = seen or 0x2000
                        }

                        14 -> {
                            audioCodecPriority = input.decodeSerializableElement(
                                descriptor,
                                14,
                                serializers[14]!!,
                                audioCodecPriority,
                            ) as List<String>
                            seen = seen or 0x4000
                        }

                        15 -> {
                            metadata = input.decodeNullableSerializableElement(
                                descriptor,
                                15,
                                serializers[15]!!,
                                metadata,
                            ) as Map<String, String>?
                            seen = seen or 0x8000
                        }

                        else -> {
                            // Any index outside 0 to 15 that the decoder reports aborts decoding.
                            throw kotlinx.serialization.UnknownFieldException(index)
                        }
                    }
                }
            }

            // The structure is closed before the required-field check, which runs only inside the
            // constructor call below.
            input.endStructure(descriptor)

            // Named arguments route each local to the decoding constructor, where the seen mask
            // decides between these values and the defaults.
            return SourceConfigSurrogate(
                seen1 = seen,
                dash = dash,
                hls = hls,
                smooth = smooth,
                progressive = progressive,
                options = options,
                title = title,
                description = description,
                poster = poster,
                isPersistentPoster = isPersistentPoster,
                subtitleTracks = subtitleTracks,
                thumbnailTrack = thumbnailTrack,
                drm = drm,
                vr = vr,
                videoCodecPriority = videoCodecPriority,
                audioCodecPriority = audioCodecPriority,
                metadata = metadata,
            )
        }

        /**
         * Begin, write, end: writeSelf depends on this bracket and does not open or close the
         * structure itself.
         */
        override fun serialize(encoder: Encoder, value: SourceConfigSurrogate) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
