/*
 * Base type for everything that can be dispatched; an action may carry follow-up actions, and the
 * list is empty by default.
 */
package com.bitmovin.player.core.store

sealed class Action {

    open val actions = emptyList<Action>()
}
