/*
 * Maps Thumbnail to and from ThumbnailSurrogate field by field, so the surrogate's generated
 * serializer and descriptor define the encoded form. Both directions copy the same eight fields,
 * so a field added on one side must be added on the other for values to round-trip.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ThumbnailSerializer : KSerializer<Thumbnail> {

    override val descriptor = ThumbnailSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Thumbnail {
        // The surrogate is decoded first. Inside run, the names on the right refer to the
        // surrogate's properties, which are copied into a new Thumbnail.
        val thumbnail = decoder.decodeSerializableValue(ThumbnailSurrogate.serializer()).run {
            Thumbnail(
                start = start,
                end = end,
                x = x,
                y = y,
                width = width,
                height = height,
                uri = uri,
                text = text,
            )
        }
        return thumbnail
    }

    override fun serialize(encoder: Encoder, value: Thumbnail) {
        encodeThumbnail(encoder, value)
    }

    internal fun encodeThumbnail(encoder: Encoder, value: Thumbnail) {
        val surrogate = ThumbnailSurrogate(
            start = value.start,
            end = value.end,
            x = value.x,
            y = value.y,
            width = value.width,
            height = value.height,
            uri = value.uri,
            text = value.text,
        )
        // Encoding delegates entirely to the surrogate's serializer, so the output shape is
        // identical to what deserialize expects.
        encoder.encodeSerializableValue(ThumbnailSurrogate.serializer(), surrogate)
    }
}
