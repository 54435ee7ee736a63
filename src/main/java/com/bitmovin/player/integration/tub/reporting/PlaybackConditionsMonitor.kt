/*
 * Gathers per-category condition monitors behind one emitter. Construction creates a
 * NetworkConditionMonitor and attaches a forwarding listener to it. That listener re-dispatches
 * each ChangedCondition as a ChangedConditions tagged with its category. destroy tears down the
 * monitors and detaches the stored listeners.
 */
package com.bitmovin.player.integration.tub.reporting

import android.content.Context

import com.bitmovin.player.integration.tub.Tub
import com.bitmovin.player.integration.tub.event.TubBaseEventEmitter
import com.bitmovin.player.integration.tub.event.TubBaseEventListener
import com.bitmovin.player.integration.tub.reporting.categories.ConditionEvent
import com.bitmovin.player.integration.tub.reporting.categories.ConditionMonitor
import com.bitmovin.player.integration.tub.reporting.categories.Conditions
import com.bitmovin.player.integration.tub.reporting.categories.NetworkConditionMonitor

import java.util.EnumMap

class PlaybackConditionsMonitor(
    context: Context,
    player: Tub,
) : TubBaseEventEmitter<ConditionsEvent>() {
    private val monitors: Map<Category, ConditionMonitor<*>> = mapOf(
        Category.Network to NetworkConditionMonitor(context, player)
    )
    /**
     * Keeps each forwarding listener by category, so destroy can detach the exact instance it
     * added.
     */
    private var listeners: MutableMap<Category, TubBaseEventListener<ConditionEvent.ChangedCondition>> =
        EnumMap(Category::class.java)
    
    init {
        monitors.forEach {
            val condListener = TubBaseEventListener<ConditionEvent.ChangedCondition> { event ->
                dispatch(
                    ConditionsEvent.ChangedConditions(
                        category = it.key,
                        change = event.change,
                        from = event.conditions.previous,
                        to = event.conditions.current
                    )
                )
            }

            it.value.addEventListener(ConditionEvent.ChangedCondition::class.java, condListener)
            listeners[it.key] = condListener
        }
    }

    fun <E : ConditionsEvent> addEventListener(eventClass: Class<E>, listener: TubBaseEventListener<E>) {
        on(eventClass, listener)
    }

    fun destroy() {
        monitors.forEach {
            it.value.destroy()

            listeners[it.key]?.let { condListener ->
                it.value.removeEventListener(ConditionEvent.ChangedCondition::class.java, condListener)
            }
        }
    }

    /**
     * Copies each monitor's current conditions into a new map keyed by category.
     */
    fun getConditions(): Map<Category, Conditions<*>> = monitors.map { (key, value) ->
        key to value.conditions
    }.toMap()

    fun <E : ConditionsEvent> removeEventListener(eventClass: Class<E>, listener: TubBaseEventListener<E>) {
        off(eventClass, listener)
    }
}
