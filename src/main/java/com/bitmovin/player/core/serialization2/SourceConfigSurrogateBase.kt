/*
 * Sealed base class that turns a source's url, type, poster flag and start options into the
 * serialized form: four URL properties, one per stream type, and an options container. The
 * primary-constructor parameters are transient. The init block reads them once to decide which URL
 * property receives the url and what goes into options. The secondary constructor rebuilds the
 * same five properties from decoded values and a seen mask, and write encodes them while leaving
 * out nulls and a default container. Subclasses supply the remaining abstract members.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogateBase")
internal sealed class SourceConfigSurrogateBase(
    @Transient
    private val url: String? = null,
    @Transient
    private val type: SourceType? = null,
    @Transient
    private val poster: String? = null,
    @Transient
    private val isPersistentPoster: Boolean = false,
    @Transient
    private val sourceOptions: SourceOptions? = null
) {
    /**
     * EncodeDefault.Mode.NEVER omits dash while it is null, even when the format encodes defaults.
     */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var dash: String? = null
        private set
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var hls: String? = null
        private set
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var smooth: String? = null
        private set
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var progressive: String? = null
        private set

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var options: SourceOptionsContainer = SourceOptionsContainer()
        private set

    /**
     * Property initializers and init blocks run in source order, so options already holds its
     * container before this block mutates it. Only the URL property that matches type receives
     * url. For example, Hls with url u sets hls to u and leaves the other three null. A null type
     * sets none of them.
     */
    init {
        when (type) {
            SourceType.Progressive -> {
                progressive = url
            }
            SourceType.Smooth -> {
                smooth = url
            }
            SourceType.Hls -> {
                hls = url
            }
            SourceType.Dash -> {
                dash = url
            }
            null -> Unit
        }

        // persistentPoster is copied only when a poster is given. Otherwise the container keeps
        // its own default for it.
        if (poster != null) {
            options.persistentPoster = isPersistentPoster
        }

        // Both start-offset fields are copied only when sourceOptions is given.
        if (sourceOptions != null) {
            options.startOffset = sourceOptions.startOffset
            options.startOffsetTimelineReference = sourceOptions.startOffsetTimelineReference
        }
    }

    // The members each surrogate carries (SourceConfigSurrogate and OfflineSourceConfigSurrogate override them).
    abstract val title: String?
    abstract val description: String?
    abstract val subtitleTracks: List<SubtitleTrack>
    abstract val thumbnailTrack: ThumbnailTrack?
    abstract val drm: DrmConfig?
    abstract val vr: VrConfig
    abstract val videoCodecPriority: List<String>
    abstract val audioCodecPriority: List<String>
    abstract val metadata: Map<String, String>?

    /** Deserializing constructor of elements 0-4, which SourceConfigSurrogate's hand-written serializer calls. */
    constructor(seen1: Int, dash: String?, hls: String?, smooth: String?, progressive: String?, options: SourceOptionsContainer?) : this() {
        // this() first runs init with every parameter at its default, so all five properties start
        // at their defaults. Each bit of seen1 then overrides one property: 0x1 is dash, 0x2 is
        // hls, 0x4 is smooth, 0x8 is progressive and 0x10 is options. For example, 0x12 sets hls
        // and options only.
        if (seen1 and 0x1 != 0) this.dash = dash
        if (seen1 and 0x2 != 0) this.hls = hls
        if (seen1 and 0x4 != 0) this.smooth = smooth
        if (seen1 and 0x8 != 0) this.progressive = progressive
        // A null options value is ignored even when its bit is set, so options always keeps a
        // container.
        if (seen1 and 0x10 != 0 && options != null) this.options = options
    }

    companion object {
        /** Writes elements 0-4; each is left out while it holds its default (EncodeDefault.Mode.NEVER). */
        internal fun write(self: SourceConfigSurrogateBase, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The list position gives the element index: 0 is dash, 1 is hls, 2 is smooth and 3 is
            // progressive. This order must match the element order and the seen1 bits. Null URLs
            // are skipped.
            listOf(self.dash, self.hls, self.smooth, self.progressive).forEachIndexed { index, url ->
                if (url != null) output.encodeNullableSerializableElement(serialDesc, index, String.serializer(), url)
            }
            // The container is written as element 4 only when it is not equal to a freshly built
            // SourceOptionsContainer.
            if (self.options != SourceOptionsContainer()) {
                output.encodeSerializableElement(serialDesc, 4, SourceOptionsContainer.serializer(), self.options)
            }
        }
    }
}
