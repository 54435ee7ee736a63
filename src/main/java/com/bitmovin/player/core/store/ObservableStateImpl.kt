package com.bitmovin.player.core.store

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class ObservableStateImpl(initialValue: Any?) : MutableStateValue {
    /**
     * Only update can write; the flow and value are read-only views.
     */
    private val _flow = MutableStateFlow(initialValue)
    override val flow: StateFlow<Any?> = _flow
    override val value: Any? get() = flow.value

    // Retries until the new value is set atomically
    override fun update(function: (Any?) -> Any?) = _flow.update(function)
}
