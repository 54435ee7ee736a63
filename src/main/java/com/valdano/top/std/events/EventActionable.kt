package com.valdano.top.std.events

/**
 * An action that knows which signal of a collection its handler belongs to.
 */
interface EventActionable<T, R> {
    fun bind(eventSignal: EventSignal<T, out R>, type: BindingType): SignalBinding?
}
