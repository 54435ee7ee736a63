/*
 * Wraps a listener for one kind of log event so that it can be attached to a matching event
 * signal. bind reads the signal's type and checks that this action is the subclass for that type.
 * It then registers the stored handler through listen for BindingType.Listen and through once for
 * any other binding type. If the subclass does not match the signal type, bind returns null
 * instead of a binding. A ClassCastException raised during binding also returns null.
 */
package com.valdano.top.std.logger

import com.valdano.top.std.events.BaseEventResult
import com.valdano.top.std.events.BindingType
import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.SignalBinding
import com.valdano.top.std.events.SignalHandler

sealed class LogEventAction: EventActionable<LogEventType, BaseEventResult<LogEventType>> {
    @Suppress("UNCHECKED_CAST")
    override fun bind(eventSignal: EventSignal<LogEventType, out BaseEventResult<LogEventType>>, type: BindingType): SignalBinding? {
        return try {
            when (eventSignal.type) {
                LogEventType.Verbose -> {
                    // The Verbose branch returns null early on a mismatch. The other branches
                    // reach the same null through the safe call, so a Debug action bound to an
                    // Info signal gives null.
                    val verbose = this as? Verbose ?: return null
                    // Because of type erasure, this cast is unchecked and does not test the
                    // handler's payload type.
                    val handler = verbose.handler as SignalHandler<LogEventBaseResult>
                    // The value returned by listen or once becomes the binding that bind returns.
                    if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(
                        handler
                    )
                }
                LogEventType.Debug -> {
                    (this as? Debug)?.let {
                        val handler = it.handler as SignalHandler<LogEventBaseResult>
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
                LogEventType.Info -> {
                    (this as? Info)?.let {
                        val handler = it.handler as SignalHandler<LogEventBaseResult>
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
                LogEventType.Warning -> {
                    (this as? Warning)?.let {
                        val handler = it.handler as SignalHandler<LogEventBaseResult>
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
                LogEventType.Error -> {
                    (this as? Error)?.let {
                        val handler = it.handler as SignalHandler<LogEventBaseResult>
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
                LogEventType.ConfigChanged -> {
                    (this as? ConfigChanged)?.let {
                        // The ConfigChanged handler goes through the same unchecked cast as the
                        // level handlers.
                        val handler = it.handler as SignalHandler<LogEventBaseResult>
                        if (type == BindingType.Listen) eventSignal.listen(handler) else eventSignal.once(handler)
                    }
                }
            }
        }
        catch (ex: ClassCastException) {
            null
        }
    }

    /**
     * Each subclass holds the handler for one event type, and bind uses the subclass to match it
     * against the signal.
     */
    class Verbose(internal val handler: SignalHandler<LogEventResult>) : LogEventAction()
    class Debug(internal val handler: SignalHandler<LogEventResult>) : LogEventAction()
    class Info(internal val handler: SignalHandler<LogEventResult>) : LogEventAction()
    class Warning(internal val handler: SignalHandler<LogEventResult>) : LogEventAction()
    class Error(internal val handler: SignalHandler<LogEventResult>) : LogEventAction()
    /**
     * This is the only action whose handler takes LogConfigChangedEventResult instead of
     * LogEventResult.
     */
    class ConfigChanged(internal val handler: SignalHandler<LogConfigChangedEventResult>) : LogEventAction()
}
