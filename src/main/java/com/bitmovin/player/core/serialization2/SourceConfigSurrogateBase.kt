package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogateBase")
internal sealed class SourceConfigSurrogateBase(
    @Transient
    private val url: String? = null,
    @Transient
    private val type: SourceType? = null,
    @Transient
    private val posterString: String? = null,
    @Transient
    private val isPersistentPoster: Boolean = false,
    @Transient
    private val sourceOptions: SourceOptions? = null
) {
    /**
     * With Mode.NEVER, unset URL slots are omitted even when the format encodes defaults.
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

    /**
     * options is omitted only while it still equals a fresh SourceOptionsContainer().
     */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var options: SourceOptionsContainer = SourceOptionsContainer()
        private set

    /**
     * At most one of dash/hls/smooth/progressive receives url, chosen by type. A null type leaves
     * all four null.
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

        // The persistent-poster flag is copied only when a poster string was given. The string
        // itself is not stored here.
        if (posterString != null) {
            options.setPersistentPoster(isPersistentPoster)
        }

        // Start offset and its timeline reference are copied together, never one without the
        // other.
        if (sourceOptions != null) {
            options.setStartOffset(sourceOptions.startOffset)
            options.setStartOffsetTimelineReference(sourceOptions.startOffsetTimelineReference)
        }
    }
}
