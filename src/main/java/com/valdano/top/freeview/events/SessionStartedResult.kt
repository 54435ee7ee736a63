/*
 * Result for a started session, carrying a token string and timing numbers read from a bridge map.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

import com.valdano.top.freeview.bridge.BridgeDeserializable

@Keep
class SessionStartedResult(
    override var type: SessionType,
    val jwt: String,
    val timeRemaining: Number,
    val expires: Number,
    val totalTime: Number
) : SessionResult() {

    companion object : BridgeDeserializable<SessionStartedResult> {

        /**
         * All four fields are required. If jwt isn't a String, or any of timeRemaining, expires or
         * totalTime isn't a Number, the whole result is null. A missing type defaults to
         * SessionStarted.
         */
        override fun deserialized(map: Map<String, Any?>?): SessionStartedResult? = map?.let { m ->
            SessionStartedResult(
                type = SessionType.getValue(m["type"] as? String) ?: SessionType.SessionStarted,
                jwt = m["jwt"] as? String ?: return null,
                timeRemaining = m["timeRemaining"] as? Number ?: return null,
                expires = m["expires"] as? Number ?: return null,
                totalTime = m["totalTime"] as? Number ?: return null,
            )
        }

    }
}
