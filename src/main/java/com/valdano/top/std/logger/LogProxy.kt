/*
 * Sends each pushed message to every target on one background thread, so dispatches run one at a
 * time in the order they were submitted.
 */
package com.valdano.top.std.logger

import java.util.concurrent.Executors

internal class LogProxy(
    var targets: List<LogTarget>
) {
    private val queue = Executors.newSingleThreadExecutor { command ->
        Thread(command, "com.wm.logger.proxy")
    }

    fun push(message: LogMessage) {
        for (target in this.targets) {
            // One task per target: a message pushed with three targets queues three tasks.
            queue.submit {
                target.dispatch(message)
            }
        }
    }
}
