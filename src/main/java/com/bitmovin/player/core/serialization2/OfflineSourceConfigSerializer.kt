/*
 * Converts OfflineSourceConfig to and from an OfflineSourceConfigSurrogate, whose generated
 * serializer does the actual reading and writing. Serialize copies each property into the
 * surrogate in constructor order. Deserialize decodes the surrogate and lets SourceMapper derive
 * url and type. It then builds the config from the offline-specific constructor fields and assigns
 * the remaining mutable source properties afterwards.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceOptions
import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OfflineSourceConfigSerializer : KSerializer<OfflineSourceConfig> {
    override val descriptor: SerialDescriptor = OfflineSourceConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): OfflineSourceConfig {
        val surrogate = decoder.decodeSerializableValue(OfflineSourceConfigSurrogate.serializer())
        // The mapper's result is destructured by position: its first component becomes url and its
        // second becomes type.
        val (url, type) = SourceMapper.toSource(surrogate)
        // cacheDir and stateFile must be present: a missing value throws NullPointerException.
        // The source fields are then restored as SourceConfigSerializer reads them.
        return OfflineSourceConfig(
            url = url,
            type = type,
            drmId = surrogate.drmId,
            cacheDirectory = File(surrogate.cacheDir!!),
            trackStateFile = File(surrogate.stateFile!!),
            isRestrictToOffline = surrogate.isRestrictToOffline,
        ).apply {
            title = surrogate.title
            description = surrogate.description
            posterSource = surrogate.poster
            // If the options carry no persistentPoster flag, the poster is treated as not
            // persistent.
            isPosterPersistent = surrogate.options.persistentPoster ?: false
            subtitleTracks = surrogate.subtitleTracks
            thumbnailTrack = surrogate.thumbnailTrack
            drmConfig = surrogate.drm
            vrConfig = surrogate.vr
            videoCodecPriority = surrogate.videoCodecPriority
            audioCodecPriority = surrogate.audioCodecPriority
            // Only startOffset and its timeline reference go into the new SourceOptions;
            // persistentPoster has already been moved into isPosterPersistent.
            options = SourceOptions(surrogate.options.startOffset, surrogate.options.startOffsetTimelineReference)
            metadata = surrogate.metadata
        }
    }

    override fun serialize(encoder: Encoder, value: OfflineSourceConfig) {
        // Arguments are positional, so their order must follow the surrogate constructor, with
        // drmId, cacheDirectory, trackStateFile and isRestrictToOffline at the end.
        encoder.encodeSerializableValue(
            OfflineSourceConfigSurrogate.serializer(),
            OfflineSourceConfigSurrogate(
                value.url,
                value.type,
                value.title,
                value.description,
                value.posterSource,
                value.isPosterPersistent,
                value.options,
                value.subtitleTracks,
                value.thumbnailTrack,
                value.drmConfig,
                value.vrConfig,
                value.videoCodecPriority,
                value.audioCodecPriority,
                value.metadata,
                value.drmId,
                value.cacheDirectory,
                value.trackStateFile,
                value.isRestrictToOffline,
            ),
        )
    }
}
