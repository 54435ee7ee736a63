/*
 * Thrown when a state of the same type and ID is registered twice.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.core.store.NamedValue

internal class StateAlreadyRegisteredException(
    state: NamedValue,
    id: String?,
) : RuntimeException("A state for ${state::class.simpleName} with ID $id is already registered.")
