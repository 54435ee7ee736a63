/*
 * Chainable operations return the collection itself. listen and once return a SignalBinding that
 * undoes that one registration.
 */
package com.valdano.top.std.events

/**
 * Operations over a set of signals keyed by event type.
 */
interface EventSignalCollection<T, R> {
    val length: Int
    /**
     * Handlers here receive only the result, not the event type.
     */
    fun each(handler: (R) -> Unit): EventSignalCollection<T, R>
    fun listen(handler: (T, R) -> Unit): SignalBinding
    fun once(handler: (T, R) -> Unit): SignalBinding
    fun removeAllListeners(): EventSignalCollection<T, R>
    fun unlisten(binding: SignalBinding): EventSignalCollection<T, R>
    fun unlistenAll(): EventSignalCollection<T, R>
    fun listen(actions: List<EventActionable<T, R>>): SignalBinding
    fun once(actions: List<EventActionable<T, R>>): SignalBinding
}
