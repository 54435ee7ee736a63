package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/** A representation of a possible values of an error code.
 *
 * @param category The category of the error.
 * @param platform The platform on which the error occurred.
 * @param domain The domain in which the error occurred.
 * @param code The error code number.
 */
data class ErrorCodeConstructor(
    val category: Category,
    val platform: Platform,
    val domain: Domain,
    val code: ErrorNumeral
) : BridgeSerializable {
    /** Constructs an error code from its category, platform, domain and number.
     *
     * @return The concatenated error code.
     */
    fun construct(): String = "${category.value}${platform.value}${domain.value}${code.value}"

    override fun serialized(): Map<String, Any?> =
        mapOf(
            "category" to category.value,
            "platform" to platform.value,
            "domain" to domain.value,
            "code" to code.value
        )

    /**
     * Printing goes through serialized(), so the output shows the map of string codes rather than
     * the data class fields.
     */
    override fun toString(): String = serialized().toString()

    companion object : BridgeDeserializable<ErrorCodeConstructor> {
        // Returns null only when the map itself is null.
        override fun deserialized(map: Map<String, Any?>?): ErrorCodeConstructor? {
            @Suppress("UNCHECKED_CAST")
            return if (map != null) {
                // Missing, non-string or unrecognized entries fall back to each getValue default,
                // such as Platform UNKNOWN or ErrorNumeral UNSPECIFIED, so a non-null map always
                // builds an instance.
                val category = Category.getValue(map["category"] as? String)
                val platform = Platform.getValue(map["platform"] as? String)
                val domain = Domain.getValue(map["domain"] as? String)
                val code = ErrorNumeral.getValue(map["code"] as? String)
                ErrorCodeConstructor(
                    category = category,
                    platform = platform,
                    domain = domain,
                    code = code
                )
            } else {
                null
            }
        }
    }
}
