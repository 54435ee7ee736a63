/*
 * Handlers are kept in a copy-on-write list. Each Binding removes itself from that list, so
 * detach, unlisten and unlistenAll all act on the same store.
 */
package com.valdano.top.std.events

import java.util.concurrent.CopyOnWriteArrayList

/**
 * One typed event: handlers added with listen run on every dispatch, those added with once on the
 * next dispatch only.
 */
class EventSignal<T, out R> private constructor(val type: T) {

    private inner class Binding(val handler: (@UnsafeVariance R) -> Unit, val once: Boolean) : SignalBinding {
        override fun detach() {
            bindings.remove(this)
        }
    }

    private val bindings = CopyOnWriteArrayList<Binding>()

    fun listen(handler: (R) -> Unit): SignalBinding = Binding(handler, false).also { bindings.add(it) }

    fun once(handler: (R) -> Unit): SignalBinding = Binding(handler, true).also { bindings.add(it) }

    fun unlisten(binding: SignalBinding) {
        binding.detach()
    }

    fun unlistenAll() {
        bindings.clear()
    }

    fun dispatch(result: @UnsafeVariance R) {
        bindings.forEach { binding ->
            if (binding.once) bindings.remove(binding)
            binding.handler(result)
        }
    }

    companion object {
        fun <T, R> create(type: T): EventSignal<T, R> = EventSignal(type)
    }
}
