/*
 * Wraps a typed result handler in one of three actions and attaches it to an event signal whose
 * auth event type matches that action. bind checks the signal's type against the action's own
 * subtype. A mismatch yields null instead of a binding, so the same action can be offered to
 * several signals and only the matching one takes it.
 */
package com.valdano.top.auth.events

import com.valdano.top.std.events.BindingType
import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.SignalBinding

sealed class AuthAction : EventActionable<AuthEventType, AuthEventResult> {
    class PresentPicker(internal val handler: (CommandType.PresentPickerResult) -> Unit) : AuthAction()

    class PresentRegCode(internal val handler: (CommandType.PresentRegCodeResult) -> Unit) : AuthAction()

    class AnalyticsEvent(internal val handler: (CommandType.AuthAnalyticsResult) -> Unit) : AuthAction()

    /**
     * The handler cast to (AuthEventResult) -> Unit is unchecked because function parameter types
     * are erased, so it relies on each signal delivering only its own result type. Any BindingType
     * other than Listen binds with once.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(eventSignal: EventSignal<AuthEventType, out AuthEventResult>, type: BindingType): SignalBinding? {
        return try {
            when (eventSignal.type) {
                AuthEventType.PRESENT_PICKER -> {
                    // When this action is a different subtype, as? gives null, the let block is
                    // skipped, and bind returns null for this signal.
                    val event = this as? PresentPicker
                    event?.let { action ->
                        val handler = action.handler as (arg: AuthEventResult) -> Unit
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
                AuthEventType.PRESENT_REGCODE -> {
                    val event = this as? PresentRegCode
                    event?.let { action ->
                        val handler = action.handler as (arg: AuthEventResult) -> Unit
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
                AuthEventType.ANALYTICS_EVENT -> {
                    val event = this as? AnalyticsEvent
                    event?.let { action ->
                        val handler = action.handler as (arg: AuthEventResult) -> Unit
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
            }
        } catch (e: ClassCastException) {
            // A ClassCastException raised while binding is reported the same way as a type
            // mismatch, as a null binding.
            null
        }
    }
}
