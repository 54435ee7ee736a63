package com.valdano.nexus.services

import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Sends a native object (a view, a context) across the bridge by reference: it is kept here under a
 * new id, the id is what is serialized, and deserializing the id gives the same object back while
 * something else still holds it: both maps hold it weakly, so a view or context is freed with its screen.
 */
object NexusIdizer : KSerializer<Any?> {
    private val objects = ConcurrentHashMap<String, WeakReference<Any>>()
    private val ids = WeakHashMap<Any, String>()
    private val nextId = AtomicLong()

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("NexusIdizer", PrimitiveKind.STRING)

    fun idFor(value: Any): String = synchronized(ids) {
        ids.getOrPut(value) {
            objects.values.removeIf { it.get() == null }
            "__nexus\$id:${nextId.incrementAndGet()}".also { objects[it] = WeakReference(value) }
        }
    }

    fun objectFor(id: String): Any? = objects[id]?.get()

    override fun serialize(encoder: Encoder, value: Any?) {
        if (value == null) encoder.encodeString("") else encoder.encodeString(idFor(value))
    }

    override fun deserialize(decoder: Decoder): Any? = objectFor(decoder.decodeString())
}
