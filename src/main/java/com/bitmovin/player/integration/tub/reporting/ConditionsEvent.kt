/*
 * Event emitted when a category's condition changes. It carries the kind of change plus the
 * previous and current conditions, and either condition may be null.
 */
package com.bitmovin.player.integration.tub.reporting

import com.bitmovin.player.integration.tub.event.TubBaseEvent
import com.bitmovin.player.integration.tub.reporting.categories.ChangeOption
import com.bitmovin.player.integration.tub.reporting.categories.Condition

sealed interface ConditionsEvent: TubBaseEvent {
    data class ChangedConditions(
        val category: Category,
        val change: ChangeOption,
        val from: Condition?,
        val to: Condition?,
    ): ConditionsEvent
}
