/*
 * Groups one signal per log level plus a config-changed signal, and runs every collection
 * operation on all of them together. eventMap ties each LogEventType to its signal, and length is
 * taken from that map's values. Every override passes its handler, actions or binding to
 * allEvents, the collection built from eventMap, and returns that collection's result rather than
 * this object. Listeners get both the event type and the result, so one handler can tell the six
 * signals apart.
 */
package com.valdano.top.std.logger

import com.valdano.top.std.events.BaseEventResult
import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventCollection
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.EventSignalCollection
import com.valdano.top.std.events.SignalBinding

class LogEvents : EventSignalCollection<LogEventType, BaseEventResult<LogEventType>> {
    val verbose = EventSignal.create<LogEventType, LogEventResult>(LogEventType.Verbose)
    val debug = EventSignal.create<LogEventType, LogEventResult>(LogEventType.Debug)
    val info = EventSignal.create<LogEventType, LogEventResult>(LogEventType.Info)
    val warning = EventSignal.create<LogEventType, LogEventResult>(LogEventType.Warning)
    val error = EventSignal.create<LogEventType, LogEventResult>(LogEventType.Error)
    /**
     * Unlike the five level signals, this one carries LogConfigChangedEventResult.
     */
    val configChanged = EventSignal.create<LogEventType, LogConfigChangedEventResult>(LogEventType.ConfigChanged)

    /**
     * Must be declared after the signal fields: Kotlin runs property initializers in order, so
     * placed earlier this map would capture null signals.
     */
    private val eventMap = mapOf(
        LogEventType.Verbose to this.verbose,
        LogEventType.Debug to this.debug,
        LogEventType.Info to this.info,
        LogEventType.Warning to this.warning,
        LogEventType.Error to this.error,
        LogEventType.ConfigChanged to this.configChanged
    )


    private val events = eventMap.values.toList()

    /**
     * Six, one per distinct key in eventMap.
     */
    override val length = this.events.size

    /**
     * Built from the map rather than the list so the type keys reach the combined collection.
     */
    private val allEvents = EventCollection.create(this.eventMap)

    override fun each(handler: (BaseEventResult<LogEventType>) -> Unit): EventSignalCollection<LogEventType, BaseEventResult<LogEventType>> =
        this.allEvents.each(handler)

    override fun listen(handler: (LogEventType, BaseEventResult<LogEventType>) -> Unit): SignalBinding =
        this.allEvents.listen(handler)

    override fun once(handler: (LogEventType, BaseEventResult<LogEventType>) -> Unit): SignalBinding =
        this.allEvents.once(handler)

    override fun removeAllListeners(): EventSignalCollection<LogEventType, BaseEventResult<LogEventType>> =
        this.allEvents.removeAllListeners()

    override fun unlisten(binding: SignalBinding): EventSignalCollection<LogEventType, BaseEventResult<LogEventType>> =
        this.allEvents.unlisten(binding)

    override fun unlistenAll(): EventSignalCollection<LogEventType, BaseEventResult<LogEventType>> =
        this.allEvents.unlistenAll()

    override fun listen(actions: List<EventActionable<LogEventType, BaseEventResult<LogEventType>>>): SignalBinding =
        this.allEvents.listen(actions)

    override fun once(actions: List<EventActionable<LogEventType, BaseEventResult<LogEventType>>>): SignalBinding =
        this.allEvents.once(actions)
}
