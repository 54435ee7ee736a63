/*
 * Models commands that arrive over the bridge for the auth engine: a method name plus an untyped
 * argument map. deserialized turns a raw map into an AuthEngineCommand, and serialized writes the
 * same two keys back out. type() maps the method to a typed CommandType and hands argument parsing
 * to that type's own deserializer. CommandMethod pairs each enum constant with its wire string,
 * and getValue performs the reverse lookup.
 */
package com.valdano.top.auth.engine.events

import com.valdano.top.auth.bridge.BridgeCommand
import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.engine.events.AuthEngineCommand.CommandMethod

/**
 * Command sent over the bridge to the auth engine, identified by its
 * [CommandMethod] and carrying an optional argument map.
 */
data class AuthEngineCommand(
    override val method: CommandMethod,
    override val argMap: Map<String, Any?>?
) : BridgeCommand<CommandMethod> {

    /**
     * Uses the method's wire string rather than the enum name, so the output can be fed back into
     * deserialized; for example, LOGOUT is written as "logout".
     */
    override fun serialized(): Map<String, Any?> {
        return mapOf("method" to method.value, "argMap" to argMap)
    }

    /**
     * Commands that take arguments parse argMap through their own deserialized and may produce
     * null, which is returned unchanged. Argument-free commands are built directly and ignore
     * argMap. The when covers every CommandMethod, so a new constant needs a branch here.
     */
    fun type(): CommandType? = when (this.method) {
        CommandMethod.SET_REQUESTOR -> CommandType.SetRequestorCommand.deserialized(argMap)
        CommandMethod.CHECK_SSO_PERMISSION -> CommandType.CheckPermissionCommand()
        CommandMethod.CHECK_AUTHENTICATION_STATUS -> CommandType.CheckAuthenticatedStatusCommand()
        CommandMethod.GET_AUTHENTICATION -> CommandType.AuthenticateCommand.deserialized(argMap)
        CommandMethod.AUTHORIZE -> CommandType.AuthorizeCommand.deserialized(argMap)
        CommandMethod.PRE_AUTHORIZE -> CommandType.PreAuthorizeCommand.deserialized(argMap)
        CommandMethod.SET_SELECTED_PROVIDER -> CommandType.SetSelectedProviderCommand.deserialized(argMap)
        CommandMethod.GET_SELECTED_PROVIDER -> CommandType.GetSelectedProviderCommand()
        CommandMethod.CANCEL_AUTHENTICATION -> CommandType.CancelCommand()
        CommandMethod.GET_METADATA -> CommandType.FetchMetadataCommand.deserialized(argMap)
        CommandMethod.LOGOUT -> CommandType.LogoutCommand()
    }

    /**
     * Each value is the wire name, and it must stay unique because getValue matches on it.
     */
    enum class CommandMethod(val value: String) {
        SET_REQUESTOR("setRequestor"),
        CHECK_SSO_PERMISSION("checkPermission"),
        CHECK_AUTHENTICATION_STATUS("checkAuthenticationStatus"),
        GET_AUTHENTICATION("getAuthentication"),
        SET_SELECTED_PROVIDER("setSelectedProvider"),
        GET_SELECTED_PROVIDER("getSelectedProvider"),
        AUTHORIZE("authorize"),
        PRE_AUTHORIZE("preauthorize"),
        CANCEL_AUTHENTICATION("cancelAuthentication"),
        GET_METADATA("getMetadata"),
        LOGOUT("logout");

        companion object {
            /**
             * Matching is by exact, case-sensitive string equality, and null or unknown input
             * yields null; for example, "logout" gives LOGOUT while "Logout" gives null. A new
             * constant also needs a branch here.
             */
            fun getValue(value: String?) = when (value) {
                SET_REQUESTOR.value -> SET_REQUESTOR
                CHECK_SSO_PERMISSION.value -> CHECK_SSO_PERMISSION
                CHECK_AUTHENTICATION_STATUS.value -> CHECK_AUTHENTICATION_STATUS
                GET_AUTHENTICATION.value -> GET_AUTHENTICATION
                SET_SELECTED_PROVIDER.value -> SET_SELECTED_PROVIDER
                GET_SELECTED_PROVIDER.value -> GET_SELECTED_PROVIDER
                AUTHORIZE.value -> AUTHORIZE
                PRE_AUTHORIZE.value -> PRE_AUTHORIZE
                CANCEL_AUTHENTICATION.value -> CANCEL_AUTHENTICATION
                GET_METADATA.value -> GET_METADATA
                LOGOUT.value -> LOGOUT
                else -> null
            }
        }
    }

    companion object : BridgeDeserializable<AuthEngineCommand> {

        /**
         * Channel identifier that observeAuthEngine listens on for incoming commands.
         */
        const val AUTH_ENGINE_BRIDGE_COMMAND_ID: String ="AuthEngine::command"

        /**
         * Returns null for a null map or for a missing or unrecognised method; the return inside
         * the constructor argument stops before any object is built. An argMap that is not a map
         * becomes null instead of failing, and its entries are not checked.
         */
        override fun deserialized(map: Map<String, Any?>?): AuthEngineCommand? {
            map?.let {
                return AuthEngineCommand(
                    CommandMethod.getValue(it["method"] as? String) ?: return null,
                    it["argMap"] as? Map<String, Any?>
                )
            }
            return null
        }
    }
}
