/*
 * Converts LinearAdUiConfig to and from a one-field structure: the descriptor declares a single
 * Boolean element at index 0, serialize writes it, and deserialize reads it sequentially or by
 * index, then fails if it never appeared.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.LinearAdUiConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object LinearAdUiConfigSerializer : KSerializer<LinearAdUiConfig> {
    /**
     * Both methods rely on index 0 here; adding an element means extending the index cases and the
     * required mask.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.advertising.LinearAdUiConfig",
    ) {
        element<Boolean>("requestsUi")
    }

    override fun deserialize(decoder: Decoder): LinearAdUiConfig {
        var requestsUi = false
        // Bit mask of the elements that were read; the single element is required
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // Formats that promise declared order let the single element be read directly, with no
            // index lookup.
            if (decodeSequentially()) {
                requestsUi = decodeBooleanElement(descriptor, 0)
                seen = 1
            } else {
                loop@while (true) {
                    // Indices other than 0 and DECODE_DONE throw, so unknown fields are rejected,
                    // not skipped.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            requestsUi = decodeBooleanElement(descriptor, 0)
                            seen = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // An empty object leaves seen at 0, not the required mask 1, so decoding fails instead of
        // defaulting requestsUi to false.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return LinearAdUiConfig(requestsUi)
    }

    override fun serialize(encoder: Encoder, value: LinearAdUiConfig) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.requestsUi)
        }
    }
}
