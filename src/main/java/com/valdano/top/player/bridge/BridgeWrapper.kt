/*
 * Wraps a BlockBridge and forwards every call to it, except that untyped send and untyped
 * invokeService are posted to the given Handler instead of running on the caller's thread. close()
 * drops the Handler before closing the bridge, so calls posted after that are silently skipped.
 */
package com.valdano.top.player.bridge

import callback.ValueCallback
import callback.SessionProperties
import callback.ServiceHandler
import android.os.Handler
import com.valdano.nexus.BlockBridge
import com.valdano.top.std.hook.bridge.IBridge
import java.io.Closeable
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Implements both BlockBridge and IBridge, so it can stand in wherever either is expected.
 */
class BridgeWrapper(private val bridge: BlockBridge, private var handler: Handler?): BlockBridge, IBridge {

    override fun close() {
        handler = null
        bridge.close()
    }

    override fun close(errorData: Any) = bridge.close(errorData)

    override fun invokeService(
        id: String,
        requestData: Any?,
        completionHandler: SessionProperties
    ): Closeable {
        // With no Handler, for example after close(), the request is dropped and the completion
        // handler is never invoked.
        handler?.post { bridge.invokeService(id, requestData, completionHandler) }

        /**
         * Return an empty Closeable as this is an asynchronous call.
         */

        return Closeable {  }
    }

    /**
     * Typed calls are forwarded directly on the caller's thread, without the Handler.
     */
    override fun <T : Any?> invokeService(
        id: String,
        requestData: Any?,
        messageType: KType,
        completionHandler: SessionProperties
    ) = bridge.invokeService<T>(id, requestData, messageType, completionHandler)

    override fun <T : Any?> listen(
        id: String,
        messageType: KType,
        listener: ValueCallback
    ) = bridge.listen(id, messageType, listener)

    override fun listen(id: String, listener: ValueCallback) = bridge.listen(id, listener)

    override fun registerErrorHandler(callback: ValueCallback) = bridge.registerErrorHandler(callback)

    override fun <T : Any?> registerService(
        id: String,
        messageType: KType,
        serviceHandler: ServiceHandler
    ) = bridge.registerService(id, messageType, serviceHandler)

    override fun registerService(id: String, serviceHandler: ServiceHandler) = bridge.registerService(id, serviceHandler)

    override fun send(id: String, messageType: KType, data: Any?) = bridge.send(id, messageType, data)

    override fun send(id: String, data: Any?) {
        // Runs on the Handler's thread; messages sent after close() are discarded.
        handler?.post { bridge.send(id, typeOf<Any?>(), data) }
    }

    override fun disconnect(closeable: Closeable) = bridge.disconnect(closeable)

    override fun isClosed(): Boolean = bridge.isClosed()

}
