/*
 * Sets up the two Json instances used for messages and chooses a serializer for a runtime KType.
 * Both instances share one serializers module, which routes maps, lists, numbers, anonymous forms
 * and Any to custom serializers, and the two differ only in explicitNulls. resolveSerializer
 * checks the class of a type against maps, lists and the two service message types before falling
 * back to the module's own lookup.
 */
package com.valdano.nexus.services

import com.valdano.nexus.AnonymousSerialForm
import com.valdano.nexus.ServiceRequestMessage
import com.valdano.nexus.ServiceResponseMessage

import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

private const val REF = "__nexus\$ref"

private const val TYPE = "__nexus\$type"

/**
 * Map and LinkedHashMap both resolve to PolymorphicMapSerializer, and Number and Any both resolve
 * to NexusCoreSerializer.
 */
private val nexusSerializersModule = SerializersModule {
    contextual(Map::class, PolymorphicMapSerializer)
    contextual(LinkedHashMap::class) { PolymorphicMapSerializer }
    contextual(List::class, PolymorphicListSerializer)
    contextual(Number::class) { NexusCoreSerializer }
    contextual(AnonymousSerialForm::class, AnonymousSerializer)
    contextual(Any::class) { NexusCoreSerializer }
}

val kotlinJsonEncoder: Json = Json {
    serializersModule = nexusSerializersModule
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
    useArrayPolymorphism = true
    prettyPrint = false
    // On encoding, true writes null properties as JSON null. The decoder's false setting lets a
    // missing key decode as null for a nullable property.
    explicitNulls = true
}

val kotlinJsonDecoder: Json = Json {
    serializersModule = nexusSerializersModule
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
    useArrayPolymorphism = true
    prettyPrint = false
    explicitNulls = false
}

/**
 * Checks only annotations declared directly on the class, not inherited ones, matching each by its
 * instance type T.
 */
inline fun <reified T> Class<*>.hasAnnotation(): Boolean = this.declaredAnnotations.any { it is T }

internal fun <T> resolveSerializer(json: Json, type: KType): KSerializer<T> {
    val classifier = type.classifier
    val serializer: KSerializer<*> = if (classifier is KClass<*>) {
        // Map and List are matched with isAssignableFrom, so any implementation such as HashMap or
        // ArrayList also gets the polymorphic serializer, and its type arguments are ignored.
        when {
            Map::class.java.isAssignableFrom(classifier.java) -> PolymorphicMapSerializer
            List::class.java.isAssignableFrom(classifier.java) -> PolymorphicListSerializer
            classifier == ServiceRequestMessage::class -> {
                // For the two message types, the first type argument selects the payload
                // serializer. A star projection has a null type and raises SerializationException.
                val payloadType = type.arguments.first().type
                    ?: throw SerializationException("ServiceRequestMessage requires a type argument")
                ServiceRequestMessageSerializer(json.serializersModule.serializer(payloadType))
            }
            classifier == ServiceResponseMessage::class -> {
                val payloadType = type.arguments.first().type
                    ?: throw SerializationException("ServiceResponseMessage requires a type argument")
                ServiceResponseMessageSerializer(json.serializersModule.serializer(payloadType))
            }
            else -> json.serializersModule.serializer(type)
        }
    } else {
        // A classifier that is not a class, such as a type parameter, goes straight to the module
        // lookup.
        json.serializersModule.serializer(type)
    }
    // The cast is unchecked, so T must agree with type for the returned serializer to work.
    @Suppress("UNCHECKED_CAST")
    return serializer as KSerializer<T>
}
