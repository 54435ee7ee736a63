/*
 * Holds a DRM token response (jwt, ttl, timestamp) with mutable fields and turns it into and out
 * of a map under those literal keys.
 */
package com.valdano.top.player.hooks

import com.valdano.top.player.bridge.unwrapDouble

data class PlayerValidateDRMTokenResponseHookData(
    var jwt: String,
    var ttl: Double,
    var timestamp: Double,
) {
    companion object {
        fun fromMap(data: Map<*, *>): PlayerValidateDRMTokenResponseHookData {
            val jwt = data["jwt"] as? String ?: ""
            val ttl = data["ttl"].unwrapDouble() ?: 0.0
            // When unwrapDouble yields null, ttl becomes 0.0 and timestamp becomes the current
            // epoch time in milliseconds, so parsing the same map twice can give different
            // timestamps.
            val timestamp = data["timestamp"].unwrapDouble() ?: System.currentTimeMillis().toDouble()

            return PlayerValidateDRMTokenResponseHookData(jwt = jwt, ttl = ttl, timestamp = timestamp)
        }
    }

    fun toMap(): Map<String, Any> {
        return mapOf(
            "jwt" to this.jwt,
            "ttl" to this.ttl,
            "timestamp" to this.timestamp,
        )
    }
}
