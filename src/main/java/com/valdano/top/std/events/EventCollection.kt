/*
 * Combines the per-type EventSignals of a map so that one handler can cover all of them. listen
 * and once register a wrapper on each signal and return a Group binding whose detach removes every
 * wrapper. Each wrapper passes its map key along as the event type.
 */
package com.valdano.top.std.events

/**
 * A collection of signals; create builds the default one over a map of signals.
 */
interface EventCollection<T, R> : EventSignalCollection<T, R> {

    companion object {
        fun <T, R> create(eventMap: Map<T, EventSignal<T, R>>): EventCollection<T, R> = MapEventCollection(eventMap)
    }
}

private class MapEventCollection<T, R>(private val eventMap: Map<T, EventSignal<T, R>>) : EventCollection<T, R> {

    /**
     * Detaching a group detaches each of its bindings.
     */
    private class Group(val bindings: List<SignalBinding>) : SignalBinding {
        override fun detach() = bindings.forEach { it.detach() }
    }

    override val length: Int
        get() = eventMap.size

    /**
     * Unlike listen, this keeps no binding, so these handlers can only be removed through
     * unlistenAll.
     */
    override fun each(handler: (R) -> Unit): EventSignalCollection<T, R> {
        eventMap.values.forEach { it.listen(handler) }
        return this
    }

    /**
     * Makes one binding per map entry. The handler receives that entry's key, so a single handler
     * can tell the signals apart.
     */
    override fun listen(handler: (T, R) -> Unit): SignalBinding =
        Group(eventMap.map { (type, signal) -> signal.listen { handler(type, it) } })

    override fun once(handler: (T, R) -> Unit): SignalBinding {
        // lateinit lets each wrapper refer to the group that contains it. The group is assigned
        // before any signal can dispatch.
        lateinit var group: Group
        group = Group(eventMap.map { (type, signal) ->
            signal.listen {
                // The whole group is detached before the handler runs, so the first dispatch on
                // any signal removes the wrappers from all signals. The handler therefore runs
                // once in total, not once per signal.
                group.detach()
                handler(type, it)
            }
        })
        return group
    }

    override fun removeAllListeners(): EventSignalCollection<T, R> = unlistenAll()

    override fun unlisten(binding: SignalBinding): EventSignalCollection<T, R> {
        binding.detach()
        return this
    }

    /**
     * Clears every handler on every signal in the map, including handlers registered directly on a
     * signal rather than through this collection.
     */
    override fun unlistenAll(): EventSignalCollection<T, R> {
        eventMap.values.forEach { it.unlistenAll() }
        return this
    }

    override fun listen(actions: List<EventActionable<T, R>>): SignalBinding = bind(actions, BindingType.Listen)

    override fun once(actions: List<EventActionable<T, R>>): SignalBinding = bind(actions, BindingType.Once)

    /**
     * Each action decides per signal whether to bind, and null results are dropped, so the group
     * holds only the bindings actually made.
     */
    private fun bind(actions: List<EventActionable<T, R>>, type: BindingType): SignalBinding =
        Group(actions.flatMap { action -> eventMap.values.mapNotNull { action.bind(it, type) } })
}
