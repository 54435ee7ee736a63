/*
 * Converts the Open Measurement settings, an enabled flag and a list of friendly obstructions, to
 * and from a plain map. Both directions use the shared key enum, so the key names stay in sync.
 */
package com.valdano.top.player.config

data class OpenMeasurementConfig(
    val enabled: Boolean? = null,
    val friendlyObstructions: List<PlayerFriendlyObstruction>? = null
) {

    enum class OpenMeasurementConfigKeys(val value: String) {
        ENABLED("enabled"),
        FRIENDLY_OBSTRUCTIONS("friendlyObstructions")
    }

    companion object {

        fun fromMap(data: Map<*, *>): OpenMeasurementConfig {
            // A missing or non-boolean enabled becomes false, so this path never leaves enabled
            // null.
            return OpenMeasurementConfig(
                enabled = data[OpenMeasurementConfigKeys.ENABLED.value] as? Boolean ?: false,
                friendlyObstructions = (data[OpenMeasurementConfigKeys.FRIENDLY_OBSTRUCTIONS.value] as? List<*>)?.map {
                    // The hard cast throws if any list element is not a map.
                    PlayerFriendlyObstruction.fromMap(it as Map<*, *>)
                }
            )
        }
    }

    /**
     * Null fields are omitted rather than written as null.
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        enabled?.let {
            map[OpenMeasurementConfigKeys.ENABLED.value] = it
        }
        friendlyObstructions?.let { obstructions ->
            map[OpenMeasurementConfigKeys.FRIENDLY_OBSTRUCTIONS.value] = obstructions.map { it.toMap() }
        }
        return map
    }
}
