/*
 * Turns log messages into events. dispatch queues each message on this target's own single-thread
 * executor. That thread wraps the message in a LogEventResult and fires the matching level signal
 * in logEvents, so listeners receive messages in submission order on that thread.
 */
package com.valdano.top.std.logger

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EventLogTarget : LogTarget {
    override val id: String = "event"
    override val serialQueue: ExecutorService = Executors.newSingleThreadExecutor {
        Thread(it, "com.wm.logger.target.${id}")
    }

    /**
     * Queued tasks read logEvents when they run, not when they are submitted, so replacing it
     * redirects messages that are already waiting.
     */
    var logEvents: LogEvents = LogEvents()
    override fun dispatch(message: LogMessage) {
        serialQueue.submit {
            // A level with no branch here produces no event.
            when(message.level){
                LogMessage.Level.Verbose-> logEvents.verbose.dispatch(LogEventResult(LogEventType.Verbose, message) )
                LogMessage.Level.Debug-> logEvents.debug.dispatch(LogEventResult(LogEventType.Debug, message) )
                LogMessage.Level.Info-> logEvents.info.dispatch(LogEventResult(LogEventType.Info, message) )
                LogMessage.Level.Warning-> logEvents.warning.dispatch(LogEventResult(LogEventType.Warning, message) )
                LogMessage.Level.Error-> logEvents.error.dispatch(LogEventResult(LogEventType.Error, message) )
                else -> {}
            }
        }
    }
}
