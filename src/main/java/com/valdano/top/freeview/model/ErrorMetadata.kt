package com.valdano.top.freeview.model

import com.valdano.top.freeview.bridge.BridgeDeserializable
import com.valdano.top.freeview.bridge.BridgeSerializable

/**
 * Additional details attached to an outward-facing error, providing a more specific "sub-code" or "sub-message" to identify the source
 * of the failure.
 *
 * @param recoverySuggestion (optional, Nullable) A more readable message for the user about possible user interaction.
 * @param subErrorCode An arbitrary error code associated to the error type.
 * @param subErrorMessage A non-user facing description for the native layers.
 * @param subErrorData (optional, Nullable) Relevant metadata that may be useful for troubleshooting or predicating a recovery.
 */
data class ErrorMetadata (
    val recoverySuggestion: String?,
    val subErrorCode: String?,
    val subErrorMessage: String?,
    val subErrorData: Map<String, Any?>?
): BridgeSerializable {

    companion object: BridgeDeserializable<ErrorMetadata> {

        /**
         * Returns null only for a null map; absent or non-String fields become null members.
         */
        override fun deserialized(map: Map<String, Any?>?): ErrorMetadata? {
            return map?.run {
                val recoverySuggestion = this["recoverySuggestion"] as? String
                val subErrorCode = map["subErrorCode"] as? String
                val subErrorMessage = map["subErrorMessage"] as? String
                // subErrorData uses a hard cast: null stays null, but a present value that is not
                // a map throws ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val subErrorData = map["subErrorData"] as Map<String, Any?>?
                return ErrorMetadata(
                    recoverySuggestion,
                    subErrorCode,
                    subErrorMessage,
                    subErrorData
                )
            }
        }
    }

    /**
     * Every key is always present, with null values kept, so the receiver sees explicit nulls
     * rather than missing keys.
     */
    override fun serialized(): Map<String, Any?> {
        return mapOf(
            "recoverySuggestion" to recoverySuggestion,
            "subErrorCode" to subErrorCode,
            "subErrorMessage" to subErrorMessage,
            "subErrorData" to subErrorData
        )
    }

    /**
     * Null members print as 'null' in quotes, the same as the text "null".
     */
    override fun toString(): String {
        return "ErrorMetadata(recoverySuggestion='$recoverySuggestion', " +
                "subErrorCode='$subErrorCode', " +
                "subErrorMessage='$subErrorMessage', " +
                "subErrorData='$subErrorData')"
    }

}
