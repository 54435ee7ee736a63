package com.bitmovin.player.core.store

import kotlinx.coroutines.flow.StateFlow

/**
 * A value of the store that can be read and observed.
 */
internal interface StateValue<T> {
    val flow: StateFlow<T>
    val value: T
}

/**
 * A store value that the store's reducers may change.
 */
internal interface MutableStateValue<T> : StateValue<T> {
    fun update(function: (T) -> T)
}

/** The value's changes, starting with the current one. */
internal fun <T> StateValue<T>.asFlow(): kotlinx.coroutines.flow.Flow<T> = flow
