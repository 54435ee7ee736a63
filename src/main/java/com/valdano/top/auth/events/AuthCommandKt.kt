/*
 * Extension functions on BlockBridge that call auth services and watch two bridge channels,
 * reporting each outcome to a callback as a Result. invokeAuthAsync and observeAuth post their
 * callbacks to the main looper. observeLogger calls back on whatever thread the listener fires on.
 * Incoming raw values are cast to maps and decoded by the model types' deserialized functions;
 * anything that is not a map is dropped or reported as a failure.
 */
package com.valdano.top.auth.events

import android.os.Handler
import android.os.Looper

import com.valdano.nexus.BlockBridge
import com.valdano.top.auth.bridge.BridgeSerializable
import com.valdano.top.auth.engine.events.AuthEngineResponseType
import com.valdano.top.auth.model.AuthContext
import com.valdano.top.auth.model.AuthError
import com.valdano.top.auth.model.AuthorizationTokenResponse
import com.valdano.top.auth.model.PreAuthorizationResponse
import com.valdano.top.auth.model.ProviderImageUrlResponse
import com.valdano.top.auth.model.UserMetadataResponse

import java.io.Closeable

/**
 * The callback may run zero, one or two times per call. An error map and a response map each
 * trigger it separately, while non-map values and a null deserialization trigger nothing.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified C, reified A> BlockBridge.invokeAuthAsync(
    serviceType: AuthServiceType,
    arguments: A?,
    noinline callback: (Result<Any>) -> Unit
) where A : BridgeSerializable {
    // A null arguments value sends null to the service instead of a serialized map.
    invokeService(serviceType.value, arguments?.serialized()) { _, response, rawError ->
        Handler(Looper.getMainLooper()).post {

            // An error that is not a map is skipped silently instead of being reported.
            rawError?.let { error ->
                val errorMap = error as? Map<String, Any?> ?: return@let
                callback.invoke(Result.failure(AuthError.deserialized(errorMap)))
            }

            response?.let { rawResponse ->
                val responseMap = rawResponse as? Map<String, Any?> ?: return@let
                // Despite its name, this value holds the decoded response for the service type,
                // for example an AuthContext for LOGIN. Any service type not listed here reports
                // "Unknown response." instead.
                val authError = when (serviceType) {
                    AuthServiceType.PREPARE -> AuthContext.deserialized(responseMap)
                    AuthServiceType.FETCH_AUTH_CONTEXT -> AuthContext.deserialized(responseMap)
                    AuthServiceType.LOGIN -> AuthContext.deserialized(responseMap)
                    AuthServiceType.LOGOUT -> AuthContext.deserialized(responseMap)
                    AuthServiceType.FETCH_SSO_PERMISSIONS -> {
                        AuthEngineResponseType.SSOStatusResponse.deserialized(responseMap)
                    }
                    AuthServiceType.AUTHORIZE -> AuthorizationTokenResponse.deserialized(responseMap)
                    AuthServiceType.PRE_AUTHORIZE -> PreAuthorizationResponse.deserialized(responseMap)
                    AuthServiceType.BUILD_IMAGE_URL -> ProviderImageUrlResponse.deserialized(responseMap)
                    AuthServiceType.DID_SELECT_PROVIDER -> {
                        AuthEngineResponseType.NavigationURLResponse.deserialized(responseMap)
                    }
                    AuthServiceType.FETCH_USER_METADATA -> UserMetadataResponse.deserialized(responseMap)
                    AuthServiceType.FETCH_METADATA -> {
                        AuthEngineResponseType.MetadataStatusResponse.deserialized(responseMap)
                    }
                    else -> {
                        callback.invoke(Result.failure(Error("Unknown response.")))
                        return@let
                    }
                }

                // Only a non-null decoded response reaches the callback as a success.
                authError?.let {
                    callback.invoke(Result.success(it))
                }
            }
        }
    }
}

/**
 * The returned Closeable comes from listen and is the handle for this subscription. Each message
 * is posted to the main looper before it is decoded.
 */
@Suppress("UNCHECKED_CAST")
fun BlockBridge.observeAuth(callback: (Result<AuthCommand>) -> Unit): Closeable =
    listen(AuthCommand.AUTH_BRIDGE_COMMAND_ID) { rawCommand ->
        Handler(Looper.getMainLooper()).post {
            // A message that is not a map, or one with an unknown method, becomes a failure
            // instead of being dropped.
            when (val command = AuthCommand.deserialized(rawCommand as? Map<String, Any?>)) {
                null -> callback.invoke(Result.failure(Throwable("Could not create AuthCommand")))
                else -> callback.invoke(Result.success(command))
            }
        }
    }

@Suppress("UNCHECKED_CAST")
fun BlockBridge.observeLogger(callback: (Result<Map<String, Any?>>) -> Unit) {
    // No Closeable is returned, so this subscription cannot be stopped through this function.
    this.listen("log::events") {
        // The fields are read from the nested "payload" map, not from the top-level message.
        val result = (it as? Map<String, Any?>)?.get("payload") as? Map<String, Any?>
        if (result == null) {
            callback.invoke(Result.failure(Throwable("Unable to parse log event result payload")))
            return@listen
        }
        // validation
        val validation = mapOf(
            "time" to Long,
            "type" to String,
            "context" to String,
            "contextDetail" to String,
            "message" to String
        )

        // The validation values are the Long and String companion objects, and the is checks
        // choose the matching cast. For example, a time of 5 arriving as Int fails, because as?
        // Long does not convert Int.
        validation.forEach { (value, type) ->
            val currVal = result[value]
            val successToken = when (type) {
                is Long.Companion -> currVal as? Long
                is String.Companion -> currVal as? String
                else -> null
            }

            if (successToken == null) {
                callback.invoke(Result.failure(Throwable("Unable to parse log event result '$value'")))
                // Checking stops at the first bad field, so each message gets exactly one
                // callback, either a failure or the success below.
                return@listen
            }
        }

        callback.invoke(Result.success(result))
    }
}
