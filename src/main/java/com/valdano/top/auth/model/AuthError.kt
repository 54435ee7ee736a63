/*
 * Describes an error with a message, a code, a severity and optional metadata, and converts it to
 * and from a string-keyed map. When a value is not given, the message defaults to "Unknown error",
 * the code is built from INITIALIZATION, ANDROID, NEXUS and UNSPECIFIED, and the severity is WARN.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.freeview.model.ErrorMetadata

/**
 * The message is also passed to the Error superclass, so the Throwable message matches the message
 * field.
 */
data class AuthError(
    override val message: String = "Unknown error",
    override val code: String = ErrorCodeConstructor(
        Category.INITIALIZATION,
        Platform.ANDROID,
        Domain.NEXUS,
        ErrorNumeral.UNSPECIFIED).construct(),
    override val severity: Severity = Severity.WARN,
    override val metadata: ErrorMetadata? = null,
) : Error(message), BlockError {

    override fun serialized(): Map<String, Any?> {
        return mapOf(
            "message" to message,
            "code" to code,
            "severity" to severity.value,
            "metadata" to metadata?.serialized(),
        )
    }

    companion object : BridgeDeserializable<AuthError> {
        /**
         * This never returns null: a null map yields a default AuthError, and a missing or
         * non-string message or code falls back to the same defaults the constructor uses.
         */
        override fun deserialized(map: Map<String, Any?>?): AuthError {
            if(map == null) return AuthError()
            return AuthError(
                message = map["message"] as? String ?: "Unknown error",
                code = map["code"] as? String ?: ErrorCodeConstructor(
                    Category.INITIALIZATION,
                    Platform.ANDROID,
                    Domain.NEXUS,
                    ErrorNumeral.UNSPECIFIED).construct(),
                severity = Severity.getValue(map["severity"] as? String),
                metadata = ErrorMetadata.deserialized(map["metadata"] as? Map<String, Any>),
            )
        }
    }

    override fun toString(): String {
        return serialized().toString()
    }
}
