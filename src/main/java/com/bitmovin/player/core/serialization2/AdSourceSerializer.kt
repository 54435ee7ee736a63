/*
 * Converts AdSource to and from a four-element structure: type, tag and two timeouts. The
 * descriptor sets element indices 0 to 3, and both serialize and deserialize depend on those
 * indices. When encoding, a timeout equal to 8.0 is left out unless the encoder asks for defaults.
 * When decoding, each index that arrives is recorded in a bit mask. Input without type or tag is
 * rejected, and any absent timeout is replaced with 8.0, so a skipped default comes back with the
 * same value.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AdSourceSerializer : KSerializer<AdSource> {
    /**
     * The order of the element calls fixes the indices 0 to 3 used by every encode and decode call
     * below, so reordering them would write and read the wrong fields. Only the two timeouts are
     * marked optional, so a format may omit them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.advertising.AdSource"
    ) {
        element("type", AdSourceType.serializer().descriptor)
        element<String>("tag")
        element<Double>("vastLoadTimeout", isOptional = true)
        element<Double>("videoLoadTimeout", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: AdSource) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, AdSourceType.serializer(), value.type)
        compositeEncoder.encodeStringElement(descriptor, 1, value.tag)
        // compareTo(8.0) returns 0 only for exactly 8.0. A timeout of 8.0 is therefore skipped
        // when defaults are off, while 5.0 or 12.5 is always written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.vastLoadTimeout.compareTo(8.0) != 0) {
            compositeEncoder.encodeDoubleElement(descriptor, 2, value.vastLoadTimeout)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.videoLoadTimeout.compareTo(8.0) != 0) {
            compositeEncoder.encodeDoubleElement(descriptor, 3, value.videoLoadTimeout)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AdSource {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var type: AdSourceType? = null
        var tag: String? = null
        var vastLoadTimeout = 0.0
        var videoLoadTimeout = 0.0
        // Bit n is set once element n has been decoded: 1 is type, 2 is tag, 4 is vastLoadTimeout
        // and 8 is videoLoadTimeout.
        var seenMask = 0
        // In sequential mode the format supplies every element in descriptor order, so all four
        // are read directly and the mask becomes 15, with all bits set.
        if (compositeDecoder.decodeSequentially()) {
            type = compositeDecoder.decodeSerializableElement(descriptor, 0, AdSourceType.serializer(), null)
            tag = compositeDecoder.decodeStringElement(descriptor, 1)
            vastLoadTimeout = compositeDecoder.decodeDoubleElement(descriptor, 2)
            videoLoadTimeout = compositeDecoder.decodeDoubleElement(descriptor, 3)
            seenMask = 15
        } else {
            var reading = true
            while (reading) {
                // decodeElementIndex returns the index of the next element present, in any order,
                // or DECODE_DONE. An index outside 0 to 3 throws.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The value read so far is passed in as the previous value, so a repeated
                        // type element can be merged with or replace it.
                        type = compositeDecoder.decodeSerializableElement(descriptor, 0, AdSourceType.serializer(), type)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        tag = compositeDecoder.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        vastLoadTimeout = compositeDecoder.decodeDoubleElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        videoLoadTimeout = compositeDecoder.decodeDoubleElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure is called only after every element has been consumed, and it comes before
        // the required-field check.
        compositeDecoder.endStructure(descriptor)
        // "type" and "tag" are required
        if ((seenMask and 3) != 3) {
            // Both bits 0 and 1 must be set. For example, input with type and both timeouts gives
            // mask 13; 13 and 3 is 1, not 3, so a missing-field error naming tag is thrown.
            throwMissingFieldException(seenMask, 3, descriptor)
        }
        // Missing timeouts fall back to 8.0
        return AdSource(
            type = type!!,
            tag = tag!!,
            vastLoadTimeout = if ((seenMask and 4) == 0) 8.0 else vastLoadTimeout,
            videoLoadTimeout = if ((seenMask and 8) == 0) 8.0 else videoLoadTimeout
        )
    }
}
