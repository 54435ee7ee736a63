package com.valdano.top.std.hook.bridge

import com.valdano.top.std.hook.HookDispatchable
import com.valdano.top.std.hook.events.HookEvent

/**
 * Dispatches HookEvent objects through the provided IBridge.
 * @property bridge The bridge instance to use for event dispatching.
 */
public data class BridgeDispatcher(internal val bridge: IBridge) : HookDispatchable {

    /**
     * Dispatches the given HookEvent over the bridge.
     * @param hookEvent The event to dispatch.
     */
    override fun dispatch(hookEvent: HookEvent) {
        // Must match the channel name BridgeHook listens on; events sent on any other name reach
        // no hook.
        bridge.send("hook:event", hookEvent.toMap())
    }
}
