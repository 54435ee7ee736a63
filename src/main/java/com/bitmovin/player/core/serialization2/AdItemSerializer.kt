/*
 * Writes an AdItem as one of two surrogate shapes, chosen by how many sources it has. Both shapes
 * carry the Ima client type and use the item's position as the offset. Only encoding is supported,
 * and decoding always throws.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdItemSerializer : KSerializer<AdItem> {

    /**
     * The descriptor comes from the single-source surrogate for every value, including values
     * encoded through the multi-source surrogate.
     */
    override val descriptor: SerialDescriptor = SingleSourceAdItemSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of AdItem not implemented")
    }

    override fun serialize(encoder: Encoder, value: AdItem) {
        val adItemSources = value.sources

        // Exactly one source is flattened to a plain "tag". Zero or several sources produce a
        // "tag" list, which is empty for zero.
        when (adItemSources.size) {
            1 -> SingleSourceAdItemSurrogate(
                client = AdSourceType.Ima,
                offset = value.position,
                tag = adItemSources.first().tag,
            ).let {
                encoder.encodeSerializableValue(SingleSourceAdItemSurrogate.serializer(), it)
            }
            else -> MultiSourceAdItemSurrogate(
                client = AdSourceType.Ima,
                offset = value.position,
                tag = adItemSources.map {
                    // Each source's tag is wrapped as a url entry, so an item with two sources
                    // gives a list of two url objects.
                    AdItemPropertyUrlSurrogate(url = it.tag)
                },
            ).let {
                encoder.encodeSerializableValue(MultiSourceAdItemSurrogate.serializer(), it)
            }
        }
    }
}
