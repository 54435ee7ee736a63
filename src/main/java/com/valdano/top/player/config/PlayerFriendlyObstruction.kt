package com.valdano.top.player.config

/** A view that Open Measurement is told covers the player on purpose (controls, overlays). */
data class PlayerFriendlyObstruction(
    val view: Any? = null,
    val purpose: String? = null,
    val reason: String? = null
) {
    fun toMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        view?.let { put("view", it) }
        purpose?.let { put("purpose", it) }
        reason?.let { put("reason", it) }
    }

    companion object {
        fun fromMap(data: Map<*, *>): PlayerFriendlyObstruction =
            PlayerFriendlyObstruction(data["view"], data["purpose"] as? String, data["reason"] as? String)
    }
}
