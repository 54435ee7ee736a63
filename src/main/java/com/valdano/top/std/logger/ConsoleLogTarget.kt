/*
 * Sends log messages to Android's logcat. dispatch queues each message on this target's
 * single-thread executor. That thread formats the message and calls the Log method that matches
 * its level, so lines are written in submission order and off the caller's thread.
 */
package com.valdano.top.std.logger

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ConsoleLogTarget : LogTarget{
    override val id: String = "console"
    /**
     * The thread name includes the id, so with id "console" the thread is named
     * com.wm.logger.target.console.
     */
    override val serialQueue: ExecutorService = Executors.newSingleThreadExecutor {
        Thread(it, "com.wm.logger.target.${id}")
    }

    private fun format(message: LogMessage): String {
        // A non-null payload is appended in braces, so payload 42 gives " - {42}". A null payload
        // adds nothing.
        val payloadStr = message.payload?.let { " - {$it}" } ?: ""
        val context = if (message.contextDetail.isNotEmpty())
            "\\[${message.contextDetail}]"
        else ""

        // With context "Net", an empty detail, text "up" and no payload, the result is "[Net] -
        // up".
        return "[${message.context}]$context - ${message.text}$payloadStr"
    }

    override fun dispatch(message: LogMessage) {
        serialQueue.submit {
            val msgText = format(message)
            // The message context is also the logcat tag. A level with no branch here is dropped
            // without output.
            when(message.level) {
                LogMessage.Level.Verbose -> Log.v(message.context, msgText)
                LogMessage.Level.Debug -> Log.d(message.context, msgText)
                LogMessage.Level.Info -> Log.i(message.context, msgText)
                LogMessage.Level.Warning -> Log.w(message.context, msgText)
                LogMessage.Level.Error -> Log.e(message.context, msgText)
                else -> {}
            }
        }
    }
}
