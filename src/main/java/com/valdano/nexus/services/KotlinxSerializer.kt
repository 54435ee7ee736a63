/*
 * Turns values into JSON strings and back by wrapping them in a Message envelope and using the
 * shared kotlinJsonEncoder and kotlinJsonDecoder. The payload serializer comes from
 * resolveSerializer for the given KType, and deserialize unwraps the data field of the envelope.
 */
package com.valdano.nexus.services

import com.valdano.nexus.Serializer

import kotlin.reflect.KType

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializer

object KotlinxSerializer: Serializer {
    override fun <T> serialize(data: T?, type: KType): String =
        if (data == null) {
            val payloadSerializer = kotlinJsonDecoder.serializersModule.serializer<Nothing>().nullable
            val messageSerializer = MessageSerializer(payloadSerializer)
            kotlinJsonEncoder.encodeToString(messageSerializer, Message(null))
        } else {
            val payloadSerializer = resolveSerializer<T>(kotlinJsonEncoder, type)
            val messageSerializer = MessageSerializer(payloadSerializer)
            kotlinJsonEncoder.encodeToString(messageSerializer, Message(data))
        }

    override fun <T> deserialize(
        data: String,
        type: KType
    ): T {
        val payloadSerializer = resolveSerializer<T>(kotlinJsonDecoder, type)
        val messageSerializer = MessageSerializer(payloadSerializer)
        // The cast is unchecked, so a mismatch between type and T shows up only where the caller
        // uses the result.
        @Suppress("UNCHECKED_CAST")
        return kotlinJsonDecoder.decodeFromString(messageSerializer, data)
            .data as T
    }
}
