package com.valdano.nexus

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valdano.nexus.services.CurrentActivityTracker
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KType

/**
 * The nexus runtime: blocks (Player, Auth, Freeview) talk over a [BlockBridge] to the side that
 * runs their logic. The script bundles (raw.nexus and the block bundles) and a script engine are not
 * in this tree, so each block's other side is native code that registers itself for the block's
 * name: a [BlockHost].
 */
fun initializeNexus(application: Application) {
    nexusPlatform.applicationContext = application.applicationContext
    application.registerActivityLifecycleCallbacks(CurrentActivityTracker())
}

/** Builds a block from its descriptor: the object `com.valdano.nexus.blocks.<blockTypeName>`. */
interface BlockDescriptor<T> {
    fun createBlock(bridge: BlockBridge, config: Any?): T
}

/** The native side of a block: it serves the block's bridge as the block's script did. */
interface BlockHost {
    fun connect(bridge: BlockBridge, config: Any?)
}

/** Turns values into the text a block's storage keeps, and back. */
interface Serializer {
    fun <T> serialize(data: T?, type: KType): String
    fun <T> deserialize(data: String, type: KType): T
}

/** A value sent over the bridge with no declared type. */
data class AnonymousSerialForm(val payload: Any?)

object nexusPlatform {
    lateinit var applicationContext: Context

    private val hosts = ConcurrentHashMap<String, BlockHost>()

    /** Makes [host] the other side of every block of [blockTypeName] created from now on. */
    fun registerHost(blockTypeName: String, host: BlockHost) {
        hosts[blockTypeName] = host
    }

    /**
     * Creates the block named [blockTypeName] over a new bridge. [onComplete] gets null when the
     * block was created and the exception otherwise (the block is then null).
     */
    fun createBlock(
        blockTypeName: String,
        serializedConfig: Any?,
        onComplete: (Exception?) -> Unit
    ): Any? = try {
        val descriptor = Class.forName("com.valdano.nexus.blocks.$blockTypeName").kotlin.objectInstance
            as BlockDescriptor<*>
        val bridge = LocalBlockBridge()
        hosts[blockTypeName]?.connect(bridge, serializedConfig)
        val block = descriptor.createBlock(bridge, serializedConfig)
        onComplete(null)
        block
    } catch (e: Exception) {
        onComplete(e)
        null
    }
}

/** Handles a service request: (request data, success, failure). */
typealias ServiceHandler = (Any?, (Any?) -> Unit, (Any?) -> Unit) -> Unit

/** Gets a service's answer: (request data, success data, failure data). */
typealias ServiceCompletion = (Any?, Any?, Any?) -> Unit

interface BlockBridge : Closeable {
    fun close(errorData: Any)
    fun invokeService(id: String, requestData: Any?, completionHandler: ServiceCompletion): Closeable
    fun <T> invokeService(id: String, requestData: Any?, messageType: KType, completionHandler: ServiceCompletion): Closeable
    fun <T> listen(id: String, messageType: KType, listener: (Any?) -> Unit): Closeable
    fun listen(id: String, listener: (Any?) -> Unit): Closeable
    fun registerErrorHandler(callback: (Any?) -> Unit): Closeable
    fun <T> registerService(id: String, messageType: KType, serviceHandler: ServiceHandler): Closeable
    fun registerService(id: String, serviceHandler: ServiceHandler): Closeable
    fun send(id: String, messageType: KType, data: Any?)
    fun send(id: String, data: Any?)
    fun disconnect(closeable: Closeable)
    fun isClosed(): Boolean
}

/**
 * A bridge inside this process: messages go to the listeners of their id, service requests to the
 * handler registered under their id. Delivery runs on the main thread.
 */
class LocalBlockBridge : BlockBridge {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(Any?) -> Unit>>()
    private val services = ConcurrentHashMap<String, ServiceHandler>()
    private val errorHandlers = CopyOnWriteArrayList<(Any?) -> Unit>()
    @Volatile private var closed = false

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    override fun close() {
        closed = true
        listeners.clear()
        services.clear()
    }

    override fun close(errorData: Any) {
        errorHandlers.forEach { it(errorData) }
        close()
    }

    override fun invokeService(id: String, requestData: Any?, completionHandler: ServiceCompletion): Closeable {
        if (closed) return Closeable { }
        onMain {
            val service = services[id]
            if (service == null) {
                completionHandler(requestData, null, mapOf("message" to "No service $id"))
            } else {
                service(requestData, { completionHandler(requestData, it, null) }, { completionHandler(requestData, null, it) })
            }
        }
        return Closeable { }
    }

    override fun <T> invokeService(id: String, requestData: Any?, messageType: KType, completionHandler: ServiceCompletion) =
        invokeService(id, requestData, completionHandler)

    override fun <T> listen(id: String, messageType: KType, listener: (Any?) -> Unit) = listen(id, listener)

    override fun listen(id: String, listener: (Any?) -> Unit): Closeable {
        listeners.getOrPut(id) { CopyOnWriteArrayList() }.add(listener)
        return Closeable { listeners[id]?.remove(listener) }
    }

    override fun registerErrorHandler(callback: (Any?) -> Unit): Closeable {
        errorHandlers.add(callback)
        return Closeable { errorHandlers.remove(callback) }
    }

    override fun <T> registerService(id: String, messageType: KType, serviceHandler: ServiceHandler) =
        registerService(id, serviceHandler)

    override fun registerService(id: String, serviceHandler: ServiceHandler): Closeable {
        services[id] = serviceHandler
        return Closeable { services.remove(id, serviceHandler) }
    }

    override fun send(id: String, messageType: KType, data: Any?) = send(id, data)

    override fun send(id: String, data: Any?) {
        if (closed) return
        onMain { listeners[id]?.forEach { it(data) } }
    }

    override fun disconnect(closeable: Closeable) = closeable.close()

    override fun isClosed(): Boolean = closed
}
