/*
 * Writes a thumbnail track to JSON as its url and id only, and reads it back the same way, through
 * the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Maps ThumbnailTrack to and from ThumbnailTrackSurrogate (the wire format). */
internal object ThumbnailTrackSerializer : KSerializer<ThumbnailTrack> {
    override val descriptor = ThumbnailTrackSurrogate.serializer().descriptor

    /**
     * If the decoded surrogate has no url, the !! throws a NullPointerException instead of
     * building a track.
     */
    override fun deserialize(decoder: Decoder): ThumbnailTrack =
        decoder.decodeSerializableValue(ThumbnailTrackSurrogate.serializer()).let { ThumbnailTrack(it.url!!, it.id) }

    override fun serialize(encoder: Encoder, value: ThumbnailTrack) =
        encoder.encodeSerializableValue(ThumbnailTrackSurrogate.serializer(), ThumbnailTrackSurrogate(value.url, value.id))
}
