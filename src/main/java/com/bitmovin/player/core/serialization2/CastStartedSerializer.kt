/*
 * Reads and writes the CastStarted event as a structure with one element, deviceName, which may
 * hold null. Both directions use the same hand-built descriptor. Decoding records which elements
 * it saw in a bit mask, and that mask must equal 1 before the event is built.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object CastStartedSerializer : KSerializer<PlayerEvent.CastStarted> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStarted", null, 1).apply {
        addElement("deviceName", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStarted {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        var seen1 = 0
        var deviceName: String? = null
        // Formats that promise elements in descriptor order are read in one pass without asking
        // for indices. Other formats are read index by index until DECODE_DONE, and any index
        // other than 0 fails.
        if (dec.decodeSequentially()) {
            deviceName = dec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            seen1 = 1
        } else {
            var done = false
            while (!done) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        deviceName = dec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, deviceName)
                        seen1 = seen1 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // The element is required even though its value is nullable. An explicit null still sets
        // the bit, but an absent key leaves seen1 at 0 and fails here.
        if (seen1 != 1) {
            throwMissingFieldException(seen1, 1, this.descriptor)
        }
        return PlayerEvent.CastStarted(deviceName)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStarted) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)
        enc.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.deviceName)
        enc.endStructure(descriptor)
    }
}
