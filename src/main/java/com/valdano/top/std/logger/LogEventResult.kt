/*
 * The event payload that EventLogTarget fires. It holds the original LogMessage and the event type
 * matching its level.
 */
package com.valdano.top.std.logger

import com.valdano.top.std.events.BaseEventResult

data class LogEventResult(
    val eventType: LogEventType,
    val message: LogMessage
) : BaseEventResult<LogEventType>()
