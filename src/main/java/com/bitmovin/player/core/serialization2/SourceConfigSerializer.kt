/*
 * Converts SourceConfig to and from its serial form by going through SourceConfigSurrogate in both
 * directions. Encoding copies the config's fields into a surrogate and writes it with the
 * surrogate's generated serializer. Decoding reads a surrogate back, lets SourceMapper supply url
 * and type, and builds a new SourceConfig from the rest. The round trip is not symmetric, since
 * some fields are not carried.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceConfigSerializer : KSerializer<SourceConfig> {

    /**
     * Reusing the surrogate's descriptor makes the reported schema match what serialize writes and
     * deserialize reads.
     */
    override val descriptor: SerialDescriptor = SourceConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): SourceConfig {
        // The whole value is decoded as a surrogate first, and no SourceConfig field is read from
        // the decoder directly.
        val surrogate = decoder.decodeSerializableValue<SourceConfigSurrogate>(SourceConfigSurrogate.serializer())
        // url and type come from SourceMapper rather than straight from the surrogate's fields, so
        // whatever rule it applies decides the first two constructor arguments.
        val (url, type) = SourceMapper.resolveSource(surrogate)
        // A missing isPosterPersistent becomes false. labelingConfig is never read from the input
        // and is always a fresh LabelingConfig(). Options are rebuilt from the start offset and its
        // timeline reference that the surrogate's options carry.
        return SourceConfig(
            url = url,
            type = type,
            title = surrogate.title,
            description = surrogate.description,
            posterSource = surrogate.poster,
            isPosterPersistent = surrogate.options.persistentPoster ?: false,
            subtitleTracks = surrogate.subtitleTracks,
            thumbnailTrack = surrogate.thumbnailTrack,
            drmConfig = surrogate.drm,
            labelingConfig = LabelingConfig(),
            vrConfig = surrogate.vr,
            videoCodecPriority = surrogate.videoCodecPriority,
            audioCodecPriority = surrogate.audioCodecPriority,
            options = SourceOptions(
                surrogate.options.startOffset,
                surrogate.options.startOffsetTimelineReference
            ),
            metadata = surrogate.metadata
        )
    }

    override fun serialize(encoder: Encoder, value: SourceConfig) {
        // Poster persistence and options go in as separate constructor arguments, but deserialize
        // reads them back through surrogate.options. labelingConfig is not passed, so it is lost
        // on encode.
        val surrogate = SourceConfigSurrogate(
            url = value.url,
            type = value.type,
            title = value.title,
            description = value.description,
            poster = value.posterSource,
            isPersistentPoster = value.isPosterPersistent,
            sourceOptions = value.options,
            subtitleTracks = value.subtitleTracks,
            thumbnailTrack = value.thumbnailTrack,
            drm = value.drmConfig,
            vr = value.vrConfig,
            videoCodecPriority = value.videoCodecPriority,
            audioCodecPriority = value.audioCodecPriority,
            metadata = value.metadata
        )
        // This uses the same generated serializer that deserialize reads with, so both directions
        // share one format.
        encoder.encodeSerializableValue(SourceConfigSurrogate.serializer(), surrogate)
    }
}
