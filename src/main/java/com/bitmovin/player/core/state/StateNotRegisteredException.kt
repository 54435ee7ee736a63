/*
 * Thrown when no state of the requested class and ID is registered.
 */
package com.bitmovin.player.core.state

import kotlin.reflect.KClass

internal class StateNotRegisteredException(
    stateClass: KClass<*>,
    id: String?,
) : RuntimeException("No state for ${stateClass.simpleName} with ID $id is registered.")
