/*
 * The event payload that pairs an event type with a ManagerConfig for config-change listeners.
 */
package com.valdano.top.std.logger

import com.valdano.top.std.events.BaseEventResult

data class LogConfigChangedEventResult(
    val eventType: LogEventType,
    val data: ManagerConfig
) : BaseEventResult<LogEventType>()
