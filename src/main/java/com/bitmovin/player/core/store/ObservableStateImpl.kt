/*
 * Wraps a MutableStateFlow so callers can read the current value or collect changes through a
 * read-only StateFlow, while update changes it atomically.
 */
package com.bitmovin.player.core.store

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class ObservableStateImpl<T>(initialValue: T) : MutableStateValue<T> {
    private val _flow = MutableStateFlow(initialValue)
    override val flow: StateFlow<T> = _flow
    override val value: T get() = flow.value

    // Retries until the new value is set atomically
    override fun update(function: (T) -> T) = _flow.update(function)
}
