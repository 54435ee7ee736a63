/*
 * Result for a session error, pairing its SessionType with a FreeViewError read from a nested
 * bridge map.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

import com.valdano.top.freeview.bridge.BridgeDeserializable
import com.valdano.top.freeview.model.FreeViewError

@Keep
class SessionErroredResult(
    override var type: SessionType,
    val error: FreeViewError
) : SessionResult() {

    companion object : BridgeDeserializable<SessionErroredResult> {

        /**
         * The whole result is null if the error entry is absent or not a map, or if
         * FreeViewError.deserialized returns null for it.
         */
        override fun deserialized(
            map: Map<String, Any?>?
        ): SessionErroredResult? = map?.let { m ->
            SessionErroredResult(
                type = SessionType.getValue(m["type"] as? String) ?: SessionType.SessionErrored,
                error = FreeViewError.deserialized(m["error"] as? Map<String, Any?>) ?: return null
            )
        }

    }
}
