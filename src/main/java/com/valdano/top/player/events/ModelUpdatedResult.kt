/*
 * Wraps a list of property changes, parsing each entry through ModelPropertyChangedResult.fromMap.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class ModelUpdatedResult(
    val changed: List<ModelPropertyChangedResult>
) : BaseEventResult<PlayerEventType>() {

    companion object {
        fun fromMap(map: Map<*, *>): ModelUpdatedResult {
            val changeList = map["changed"] as? List<*> ?: emptyList<Any>()
            return ModelUpdatedResult(
                changed = changeList.map { ModelPropertyChangedResult.fromMap(it as Map<*, *>) },
            )
        }
    }
}
