/*
 * Result reporting a session's remaining time, read from a bridge map.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

import com.valdano.top.freeview.bridge.BridgeDeserializable

@Keep
class SessionProgressResult(
    override var type: SessionType,
    val timeRemaining: Number
) : SessionResult() {

    companion object : BridgeDeserializable<SessionProgressResult> {

        /**
         * Returns null for a null map or when timeRemaining is missing or not a Number. A missing
         * type defaults to SessionProgress.
         */
        override fun deserialized(map: Map<String, Any?>?): SessionProgressResult?
        = map?.let { m ->
            SessionProgressResult(
                type = SessionType.getValue(m["type"] as? String) ?: SessionType.SessionProgress,
                timeRemaining = m["timeRemaining"] as? Number ?: return null
            )
        }

    }
}
