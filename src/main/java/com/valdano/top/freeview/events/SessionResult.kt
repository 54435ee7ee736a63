package com.valdano.top.freeview.events

import androidx.annotation.Keep

import com.valdano.top.std.events.EventResult

/**
 * Sealed base of the session payloads, each carrying its SessionType.
 */
@Keep
sealed class SessionResult: ResponseType(), EventResult<SessionType>
