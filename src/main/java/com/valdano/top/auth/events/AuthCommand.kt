/*
 * Carries an auth event name and its argument map across the bridge as a plain map. It rebuilds
 * the command from that map and turns the arguments into the typed result for its event.
 */
package com.valdano.top.auth.events

import com.valdano.top.auth.bridge.BridgeCommand
import com.valdano.top.auth.bridge.BridgeDeserializable

data class AuthCommand(
    override val method: AuthEventType,
    override val argMap: Map<String, Any?>?
) : BridgeCommand<AuthEventType> {
    /**
     * The keys and the string form of method are the ones deserialized reads back, so a serialized
     * command deserializes to an equal one.
     */
    override fun serialized(): Map<String, Any?> = mapOf(
        "method" to method.value,
        "argMap" to argMap
    )

    // Define a function for generating the needed
    // operation type
    fun type(): CommandType? {
        // The when covers all three event types, so no else is needed. Each result deserializer
        // gets the raw argMap, which may be null.
        return when (this.method) {
            AuthEventType.PRESENT_PICKER -> {
                CommandType.PresentPickerResult.deserialized(this.argMap)
            }
            AuthEventType.PRESENT_REGCODE -> {
                CommandType.PresentRegCodeResult.deserialized(this.argMap)
            }
            AuthEventType.ANALYTICS_EVENT -> {
                CommandType.AuthAnalyticsResult.deserialized(this.argMap)
            }
        }
    }

    companion object : BridgeDeserializable<AuthCommand> {
        const val AUTH_BRIDGE_COMMAND_ID = "Auth::command"

        @Suppress("UNCHECKED_CAST")
        override fun deserialized(map: Map<String, Any?>?): AuthCommand? {
            // A null map, or a method string that is missing or unknown, gives null. An argMap
            // that is missing or not a map is kept as null and does not fail the command.
            map ?: return null
            val rawMethod = map["method"] as? String
            val method = AuthEventType.getValue(rawMethod) ?: return null
            val argMap = map["argMap"] as? Map<String, Any?>

            return AuthCommand(method, argMap)
        }
    }
}
