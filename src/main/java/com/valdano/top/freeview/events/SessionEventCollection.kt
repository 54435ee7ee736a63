/*
 * Groups the five session event signals, one per SessionType, and exposes them both as typed
 * properties and as an EventCollection. The typed properties let callers subscribe to a single
 * event. Every collection operation is forwarded to defaultCollection, which is built from
 * eventMap, so a listener attached through the collection covers all five signals.
 */
package com.valdano.top.freeview.events

import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventCollection
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.EventSignalCollection
import com.valdano.top.std.events.SignalBinding

class SessionEventCollection:
    EventCollection<SessionType, SessionResult>
{
    /**
     * Counts the signals taken from eventMap, which has five entries.
     */
    override val length: Int
        get() = events.size

    /**
     * Each signal is created with its own SessionType, which SessionAction.bind reads to pick the
     * matching action subclass.
     */
    val sessionStarted = EventSignal.create<SessionType, SessionStartedResult>(
        SessionType.SessionStarted
    )
    val sessionProgress = EventSignal.create<SessionType, SessionProgressResult>(
        SessionType.SessionProgress
    )
    val sessionExpired = EventSignal.create<SessionType, SessionExpiredResult>(
        SessionType.SessionExpired
    )
    val sessionEnded = EventSignal.create<SessionType, SessionEndedResult>(
        SessionType.SessionEnded
    )
    val sessionErrored = EventSignal.create<SessionType, SessionErroredResult>(
        SessionType.SessionErrored
    )

    /**
     * This map must stay below the signal properties. Kotlin initializes properties in declaration
     * order, so moving it above them would read the signals before they are assigned.
     */
    private val eventMap = mapOf<SessionType, EventSignal<SessionType, SessionResult>>(
        SessionType.SessionStarted to sessionStarted,
        SessionType.SessionProgress to sessionProgress,
        SessionType.SessionExpired to sessionExpired,
        SessionType.SessionEnded to sessionEnded,
        SessionType.SessionErrored to sessionErrored
    )

    private val events = eventMap.values.toList()

    /**
     * Built once at construction, and only after eventMap is filled, for the same
     * declaration-order reason.
     */
    private val defaultCollection =
        EventCollection.create<SessionType, SessionResult>(eventMap)

    override fun each(handler: (SessionResult) -> Unit): EventSignalCollection<SessionType, SessionResult> =
        defaultCollection.each(handler)

    override fun listen(handler: (SessionType, SessionResult) -> Unit): SignalBinding =
        defaultCollection.listen(handler)

    override fun once(handler: (SessionType, SessionResult) -> Unit): SignalBinding =
        defaultCollection.once(handler)

    override fun removeAllListeners(): EventSignalCollection<SessionType, SessionResult> =
        defaultCollection.removeAllListeners()

    override fun unlisten(binding: SignalBinding): EventSignalCollection<SessionType, SessionResult> =
        defaultCollection.unlisten(binding)

    override fun unlistenAll(): EventSignalCollection<SessionType, SessionResult> =
        defaultCollection.unlistenAll()

    override fun listen(actions: List<EventActionable<SessionType, SessionResult>>): SignalBinding =
        defaultCollection.listen(actions)

    override fun once(actions: List<EventActionable<SessionType, SessionResult>>): SignalBinding =
        defaultCollection.once(actions)
}
