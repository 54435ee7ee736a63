/*
 * Writes a RemoteControlConfig as a flat structure of string elements whose names depend on the
 * value: the stylesheet URL when set, then each custom receiver entry. It builds a per-value
 * descriptor for element names and indices, but opens and closes the structure with the
 * surrogate's fixed descriptor. Reading throws NotImplementedError.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.casting.RemoteControlConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object RemoteControlConfigSerializer : KSerializer<RemoteControlConfig> {
    override val descriptor: SerialDescriptor = RemoteControlConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing RemoteControlConfig not implemented")
    }

    override fun serialize(encoder: Encoder, value: RemoteControlConfig) {
        // Example: a set URL and the map {"a" to 1} give true, so receiverStylesheetUrl sits at
        // index 0 and a at 1; if the map also has receiverStylesheetUrl, the map entry is written
        // and the field is skipped.
        val encodeReceiverStylesheetUrlField = value.receiverStylesheetUrl != null
            && !value.customReceiverConfig.containsKey("receiverStylesheetUrl")

        val remoteControlConfigDescriptor =
            buildClassSerialDescriptor(
                "RemoteControlConfigSerializer",
                builderAction = RemoteControlConfigDescriptor(encodeReceiverStylesheetUrlField, value),
            )

        val composite = encoder.beginStructure(RemoteControlConfigSurrogate.serializer().descriptor)

        // The stylesheet URL, if present, takes element 0; custom receiver entries follow it.
        var startIndex = 0
        if (encodeReceiverStylesheetUrlField) {
            composite.encodeStringElement(
                remoteControlConfigDescriptor,
                index = startIndex++,
                value = value.receiverStylesheetUrl.toString(),
            )
        }

        // Each value goes through toString(), so every entry is written as text whatever its type.
        value.customReceiverConfig.keys.forEach { property ->
            composite.encodeStringElement(
                remoteControlConfigDescriptor,
                index = startIndex++,
                value = value.customReceiverConfig[property].toString(),
            )
        }

        composite.endStructure(RemoteControlConfigSurrogate.serializer().descriptor)
    }
}
