/*
 * Turns a Bitmap into a string for serialization, as a PNG image embedded in a base64 data URI;
 * decoding a Bitmap back is not supported.
 */
package com.bitmovin.player.core.serialization2

import android.graphics.Bitmap
import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.ByteArrayOutputStream

internal object BitmapSerializer : KSerializer<Bitmap> {
    /**
     * A primitive string descriptor, so formats treat the bitmap as a single text value, not as a
     * structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("bitmap", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Bitmap) {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 does not change the output here.
        value.compress(Bitmap.CompressFormat.PNG, 100, stream)
        // Base64.DEFAULT wraps its output in lines, so the resulting data URI may contain line
        // breaks.
        encoder.encodeString("data:image/png;base64,${Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)}")
    }

    override fun deserialize(decoder: Decoder) = throw NotImplementedError("Deserializing Bitmap not implemented")
}
