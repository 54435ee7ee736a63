/*
 * Tracks a current and a previous condition and tells listeners when they change. Subclasses call
 * add, update, updateAndDispatch and remove, which replace the whole conditions pair and may
 * dispatch a ChangedCondition holding the new pair. Listeners register per event class through
 * addEventListener.
 */
package com.bitmovin.player.integration.tub.reporting.categories

import com.bitmovin.player.api.Player
import com.bitmovin.player.integration.tub.event.TubBaseEventEmitter
import com.bitmovin.player.integration.tub.event.TubBaseEventListener
import com.bitmovin.player.integration.tub.BitLog

abstract class ConditionMonitor<C : Condition>(player: Player) : TubBaseEventEmitter<ConditionEvent>() {
    /**
     * Replaced as a whole on every change, so each dispatched event keeps the snapshot it was
     * given.
     */
    open var conditions = Conditions<C>()
        protected set

    private fun dispatch(change: ChangeOption) = dispatch(ConditionEvent.ChangedCondition(change, conditions))

    /**
     * Shifts current into previous; with current A, setCondition(B) gives current B and previous
     * A.
     */
    private fun setCondition(condition: C?) {
        conditions = Conditions(condition, conditions.current)
    }

    /**
     * A null argument clears current without an ADDED event, and canAdd can veto any change.
     */
    protected fun add(condition: C?) {
        if (canAdd(condition)) {
            setCondition(condition)
            condition?.let {
                dispatch(ChangeOption.ADDED)
            }
        }
    }

    fun <E : ConditionEvent> addEventListener(eventClass: Class<E>, listener: TubBaseEventListener<E>) {
        on(eventClass, listener)
    }

    open fun destroy() = reset()

    /**
     * Acts only when the code matches the current condition, which then becomes previous.
     */
    protected fun remove(code: Number) {
        if (code == conditions.current?.code) {
            BitLog.d("[remove] code: ${code}")
            add(null)
            dispatch(ChangeOption.REMOVED)
        } else {
            BitLog.d("[remove] skipped, code $code does not align with current condition: ${conditions.current}")
        }
    }

    fun <E : ConditionEvent> removeEventListener(eventClass: Class<E>, listener: TubBaseEventListener<E>) {
        off(eventClass, listener)
    }

    /**
     * Clears current without dispatching, moving the old current into previous.
     */
    protected open fun reset() {
        BitLog.d("[reset]")
        setCondition(null)
    }

    /**
     * Replaces current in place, keeps previous and dispatches nothing.
     */
    protected fun update(condition: C) {
        conditions = Conditions(condition, conditions.previous)
    }

    protected fun updateAndDispatch(condition: C) {
        update(condition)
        dispatch(ChangeOption.UPDATED)
    }

    protected open fun canAdd(condition: C?) = true
}
