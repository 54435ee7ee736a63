/*
 * Wraps a handler for one session event kind so it can be attached to an EventSignal of that kind.
 * bind reads the signal's type, casts this action to the matching subclass, and attaches the
 * handler with listen or once. If the action and signal don't match, bind returns null instead of
 * a binding.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

import com.valdano.top.std.events.BindingType
import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.SignalBinding

@Keep
sealed class SessionAction: EventActionable<SessionType, SessionResult> {

    /**
     * Each subclass carries only its handler, and the subclass chosen decides which signal type
     * bind will accept.
     */
    class SessionStarted(internal val handler: (SessionResult) -> Unit) : SessionAction()
    class SessionProgress(internal val handler: (SessionResult) -> Unit) : SessionAction()
    class SessionExpired(internal val handler: (SessionResult) -> Unit) : SessionAction()
    class SessionEnded(internal val handler: (SessionResult) -> Unit) : SessionAction()
    class SessionErrored(internal val handler: (SessionResult) -> Unit) : SessionAction()

    /**
     * Returns null when the action's subclass doesn't match the signal's type. For example, a
     * SessionEnded action bound to a signal of type SessionProgress fails the as? cast and returns
     * null.
     */
    override fun bind(
        eventSignal: EventSignal<SessionType, out SessionResult>, type: BindingType
    ): SignalBinding? = try {
            /**
             * The when covers every SessionType entry, so adding an entry needs a new branch here
             * and a matching action subclass.
             */
            when (eventSignal.type) {
                SessionType.SessionStarted -> {
                    val action = this as? SessionStarted ?: return null
                    when (type) {
                        // BindingType.Listen attaches the handler with listen, and every other
                        // binding type uses once.
                        BindingType.Listen -> eventSignal.listen(action.handler)
                        else -> eventSignal.once(action.handler)
                    }
                }
                SessionType.SessionExpired -> {
                    val action = this as? SessionExpired ?: return null
                    when (type) {
                        BindingType.Listen -> eventSignal.listen(action.handler)
                        else -> eventSignal.once(action.handler)
                    }
                }
                SessionType.SessionProgress -> {
                    val action = this as? SessionProgress ?: return null
                    when (type) {
                        BindingType.Listen -> eventSignal.listen(action.handler)
                        else -> eventSignal.once(action.handler)
                    }
                }
                SessionType.SessionEnded -> {
                    val action = this as? SessionEnded ?: return null
                    when (type) {
                        BindingType.Listen -> eventSignal.listen(action.handler)
                        else -> eventSignal.once(action.handler)
                    }
                }
                SessionType.SessionErrored -> {
                    val action = this as? SessionErrored ?: return null
                    when (type) {
                        BindingType.Listen -> eventSignal.listen(action.handler)
                        else -> eventSignal.once(action.handler)
                    }
                }
            }
        } catch (ignored: ClassCastException) {
            // A ClassCastException raised while binding is also turned into null rather than
            // thrown to the caller.
            null
        }

}
