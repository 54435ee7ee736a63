/*
 * Event emitted on each condition change, carrying the kind of change and the current and previous
 * pair.
 */
package com.bitmovin.player.integration.tub.reporting.categories

import com.bitmovin.player.integration.tub.event.TubBaseEvent

sealed interface ConditionEvent : TubBaseEvent {
    data class ChangedCondition(val change: ChangeOption, val conditions: Conditions<*>) : ConditionEvent
}
