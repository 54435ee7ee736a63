/*
 * Writes a CommentFrame by copying its language, description, text, id and type into a
 * CommentFrameSurrogate and encoding that with the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.id3.CommentFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CommentFrameSerializer : KSerializer<CommentFrame> {

    /**
     * Borrows CommentFrameSurrogate's descriptor so it matches the surrogate written in serialize.
     */
    override val descriptor = CommentFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: CommentFrame) {
        // The values are passed by position, so their order must match the CommentFrameSurrogate
        // constructor.
        val surrogate = CommentFrameSurrogate(value.language, value.description, value.text, value.id, value.type)
        encoder.encodeSerializableValue(CommentFrameSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing CommentFrame not implemented")
    }
}
