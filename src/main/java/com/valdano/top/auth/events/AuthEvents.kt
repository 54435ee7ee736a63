/*
 * Groups one event signal per auth event type, keyed by that type, and hands every collection
 * operation to a default collection built from those signals. Callers can subscribe to a single
 * typed signal, such as presentPicker, or use the collection methods across all three types. The
 * collection methods also accept action lists, such as AuthAction values, so one call can attach
 * handlers to several signals.
 */
package com.valdano.top.auth.events

import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventCollection
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.EventSignalCollection
import com.valdano.top.std.events.SignalBinding

class AuthEvents() : EventCollection<AuthEventType, AuthEventResult> {
    val presentPicker: EventSignal<AuthEventType, CommandType.PresentPickerResult> =
        EventSignal.create(AuthEventType.PRESENT_PICKER)
    val presentRegCode: EventSignal<AuthEventType, CommandType.PresentRegCodeResult> =
        EventSignal.create(AuthEventType.PRESENT_REGCODE)
    val analytics: EventSignal<AuthEventType, CommandType.AuthAnalyticsResult> =
        EventSignal.create(AuthEventType.ANALYTICS_EVENT)

    /**
     * The keys match the type each signal was created with, so the collection's type-based lookups
     * reach the right signal.
     */
    private val eventMap: Map<AuthEventType, EventSignal<AuthEventType, AuthEventResult>> = mapOf(
        AuthEventType.PRESENT_PICKER to presentPicker,
        AuthEventType.PRESENT_REGCODE to presentRegCode,
        AuthEventType.ANALYTICS_EVENT to analytics
    )

    /**
     * events is used only to compute length, which is fixed at construction as 3, one per distinct
     * key.
     */
    private val events: List<EventSignal<AuthEventType, AuthEventResult>> = eventMap.values.toList()

    override val length: Int = events.size

    /**
     * default must be declared after eventMap. Properties initialize in declaration order, so
     * declaring it earlier would read eventMap as null.
     */
    private val default = EventCollection.create(eventMap)

    /**
     * This and every override below delegate to default, so listener state lives there and not in
     * this class.
     */
    override fun each(handler: (AuthEventResult) -> Unit): EventSignalCollection<AuthEventType, AuthEventResult> {
        return default.each(handler)
    }

    override fun listen(handler: (AuthEventType, AuthEventResult) -> Unit): SignalBinding {
        return default.listen(handler)
    }

    override fun once(handler: (AuthEventType, AuthEventResult) -> Unit): SignalBinding {
        return default.once(handler)
    }

    override fun removeAllListeners(): EventSignalCollection<AuthEventType, AuthEventResult> {
        return default.removeAllListeners()
    }

    override fun unlisten(binding: SignalBinding): EventSignalCollection<AuthEventType, AuthEventResult> {
        return default.unlisten(binding)
    }

    override fun unlistenAll(): EventSignalCollection<AuthEventType, AuthEventResult> {
        return default.unlistenAll()
    }

    override fun listen(actions: List<EventActionable<AuthEventType, AuthEventResult>>): SignalBinding {
        return default.listen(actions)
    }

    override fun once(actions: List<EventActionable<AuthEventType, AuthEventResult>>): SignalBinding {
        return default.once(actions)
    }
}
