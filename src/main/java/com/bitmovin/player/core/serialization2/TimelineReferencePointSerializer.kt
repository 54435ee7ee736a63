/*
 * Maps TimelineReferencePoint to and from the lowercase strings "end" and "start". It is declared
 * as a STRING primitive, so the value appears as a plain string in the output.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TimelineReferencePointSerializer : KSerializer<TimelineReferencePoint> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            serialName = "TimelineReferencePoint",
            kind = PrimitiveKind.STRING,
        )

    /**
     * Any string other than "end" decodes to Start, so unrecognised input never fails.
     */
    override fun deserialize(decoder: Decoder): TimelineReferencePoint =
        when (decoder.decodeString()) {
            "end" -> TimelineReferencePoint.End
            "start" -> TimelineReferencePoint.Start
            else -> TimelineReferencePoint.Start
        }

    override fun serialize(encoder: Encoder, value: TimelineReferencePoint) {
        // This when has no else branch. It compiles only because these two cases cover every
        // value, so a new value would have to be mapped here.
        val rawValue = when (value) {
            TimelineReferencePoint.End -> "end"
            TimelineReferencePoint.Start -> "start"
        }
        encoder.encodeString(rawValue)
    }
}
