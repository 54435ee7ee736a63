package com.valdano.top.auth.events

import com.valdano.top.std.events.EventResult

/**
 * A result carried by one of the AuthEvents signals.
 */
interface AuthEventResult : EventResult<AuthEventType> {
    override var type: AuthEventType
}
