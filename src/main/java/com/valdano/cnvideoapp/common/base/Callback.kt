package com.valdano.cnvideoapp.common.base

/** A callback with no value, as ProgressTimer and the connection monitor take it. */
typealias Callback = () -> Unit

/** A callback that takes one value. */
typealias ValueCallback<T> = (T) -> Unit
