package com.valdano.top.std.hook.bridge

import com.valdano.top.std.hook.BaseHook
import com.valdano.top.std.hook.events.HookEvent
import com.valdano.top.std.hook.events.HookEventResult
import com.valdano.top.std.hook.events.HookEventResultParser
import java.io.Closeable

/**
 * A hook that receives its events through the bridge of the given dispatcher.
 * @param RESULT_TYPE The type of result this hook produces.
 * @property name The name of the hook.
 * @property dispatcher The dispatcher whose bridge is used for communication.
 * @property resultParser The parser for hook results.
 */
public data class BridgeHook<out RESULT_TYPE : HookEventResult>(
    override val name: String,
    val dispatcher: BridgeDispatcher,
    val resultParser: HookEventResultParser,
) : BaseHook<RESULT_TYPE>(name, dispatcher), Closeable {
    // Closeable for the bridge event listener
    private var bridgeListener: Closeable? = null

    init {
        // Registered on construction, so every hook listens on the shared channel and receives all
        // hook events until close is called.
        bridgeListener = dispatcher.bridge.listen("hook:event") { incoming ->
            val data = incoming as Map<*, *>
            // Only handle if this event is for this hook
            val hook = data["hook"] as? String ?: ""
            // Events addressed to other hooks are ignored.
            if (hook != name) return@listen

            // Parse the event data into a HookEvent
            val hookEvent = HookEvent.fromMap(
                data = data,
                resultParser = resultParser,
            )

            // Events missing a required field parse to null and are dropped.
            hookEvent?.let {
                handle(hookEvent)
            }
        }
    }

    /**
     * Releases resources associated with this hook, including its bridge listener.
     */
    override fun close() {
        bridgeListener?.close()
        // Clearing the reference makes a second close a no-op.
        bridgeListener = null
    }
}
