package com.valdano.top.player.common.analytics

/** An analytics event the app reports through the player (reportEvent). */
data class AnalyticsEventData(val name: String, val data: Map<String, Any?> = emptyMap()) {
    fun toMap(): Map<String, Any?> = mapOf("name" to name, "data" to data)
}

/** An error the app reports through the player (reportError). */
data class AnalyticsErrorData(val message: String, val code: String? = null, val data: Map<String, Any?> = emptyMap()) {
    fun toMap(): Map<String, Any?> = mapOf("message" to message, "code" to code, "data" to data)
}
