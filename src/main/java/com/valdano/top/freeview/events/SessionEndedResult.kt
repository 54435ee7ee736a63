/*
 * Result for a session that ended, optionally carrying the remaining time, built from a bridge map
 * by deserialized.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

import com.valdano.top.freeview.bridge.BridgeDeserializable

@Keep
class SessionEndedResult(
    override var type: SessionType,
    val timeRemaining: Number? = null,
) : SessionResult() {

    companion object : BridgeDeserializable<SessionEndedResult> {

        /**
         * A null map gives null, and a missing or unknown type falls back to SessionEnded. For
         * example, {"timeRemaining": 12} yields SessionEnded with 12, while a non-numeric value
         * gives null.
         */
        override fun deserialized(map: Map<String, Any?>?): SessionEndedResult?
        = map?.let { m ->
            SessionEndedResult(
                type = SessionType.getValue(m["type"] as? String) ?: SessionType.SessionEnded,
                timeRemaining = (m["timeRemaining"] as? Number),
            )
        }

    }
}
