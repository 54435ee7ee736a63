package com.valdano.top.std.events

/** A handler bound to one signal, given each dispatched result. */
typealias SignalHandler<R> = (R) -> Unit
