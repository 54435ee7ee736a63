package com.bitmovin.player.core.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic
import kotlin.reflect.KClass

// Written from its caller, JsonConfigurator: registers one subclass with its serializer under each of the given bases.
internal object JsonSerialization {
    @Suppress("UNCHECKED_CAST")
    fun registerSubclass(
        builder: SerializersModuleBuilder,
        subclass: KClass<*>,
        serializer: KSerializer<*>,
        vararg bases: KClass<*>,
    ) {
        bases.forEach { base ->
            builder.polymorphic(base as KClass<Any>) {
                subclass(subclass as KClass<Any>, serializer as KSerializer<Any>)
            }
        }
    }
}
