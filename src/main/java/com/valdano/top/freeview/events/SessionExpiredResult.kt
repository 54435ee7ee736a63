/*
 * Result for an expired session; it carries only its SessionType.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

import com.valdano.top.freeview.bridge.BridgeDeserializable

@Keep
class SessionExpiredResult(
    override var type: SessionType
) : SessionResult() {

    companion object : BridgeDeserializable<SessionExpiredResult> {

        /**
         * A null map gives null, and a missing or unrecognized type defaults to SessionExpired.
         */
        override fun deserialized(map: Map<String, Any?>?): SessionExpiredResult? = map?.let { m ->
            SessionExpiredResult(
                type = SessionType.getValue(m["type"] as? String) ?: SessionType.SessionExpired
            )
        }

    }
}
