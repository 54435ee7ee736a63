package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

internal abstract class AbstractAdBreakSerializer(
    serializedClass: KClass<AdBreak>,
) : KSerializer<AdBreak> {
    /**
     * The descriptor reuses the surrogate's element layout under the target class name. toString()
     * turns a null qualifiedName into the text "null".
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            serializedClass.qualifiedName.toString(),
            AdBreakSurrogate.serializer().descriptor,
        )

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing AdBreak not implemented")
    }

    override fun serialize(
        encoder: Encoder,
        value: AdBreak,
    ) {
        // Output is the surrogate's shape. replaceContentDuration is written under the name
        // replaceContentDurationSec.
        val surrogate =
            AdBreakSurrogate(
                id = value.id,
                scheduleTime = value.scheduleTime,
                ads = value.ads,
                replaceContentDurationSec = value.replaceContentDuration,
            )
        encoder.encodeSerializableValue(AdBreakSurrogate.serializer(), surrogate)
    }
}
