/*
 * Holds one player error and converts it to and from loosely typed maps. fromMap reads message,
 * severity and metadata at the top level, and reads the four classifier strings from a nested map
 * under the "code" key, matching each one through its findByValue. toMap writes all seven fields
 * as a flat map.
 */
package com.valdano.top.player.errors

data class PlayerError(
    val message: String,
    val category: CategoryType,
    val code: CategoryCode,
    val platform: Platform,
    val domain: Domain,
    val severity: ErrorSeverity,
    val metadata: ErrorMetadata? = null
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "message" to message,
        "severity" to severity.level,
        "metadata" to metadata?.toMap(),
        "code" to code.code,
        "category" to category.type,
        "platform" to platform.platform,
        "domain" to domain.domain
    )

    companion object {
        fun fromMap(map: Map<*, *>?): PlayerError {
            val message = map?.get("message") as? String ?: "Unknown error"
            // A null map, or a severity string that is missing or unmatched, yields Fatal, so an
            // unparseable error is ranked as fatal.
            val severity = (map?.get("severity") as? String)?.let { ErrorSeverity.findByValue(it) } ?: ErrorSeverity.Fatal
            
            val errorMap = map?.get("code") as? Map<*, *>
            // A classifier that is missing, not a String or unmatched falls back to its Unknown or
            // Unspecified member.
            val category = (errorMap?.get("category") as? String)?.let { CategoryType.findByValue(it) } ?: CategoryType.Unknown
            val platform = (errorMap?.get("platform") as? String)?.let { Platform.findByValue(it) } ?: Platform.Unknown
            val domain = (errorMap?.get("domain") as? String)?.let { Domain.findByValue(it) } ?: Domain.Unknown
            val code = (errorMap?.get("code") as? String)?.let { CategoryCode.findByValue(it) } ?: CategoryCode.Unspecified
            
            // Missing metadata becomes an empty ErrorMetadata, so fromMap never leaves metadata
            // null, unlike the constructor default.
            val metadata = (map?.get("metadata") as? Map<*, *>)?.let { ErrorMetadata.fromMap(it) }
                ?: ErrorMetadata()

            return PlayerError(
                message = message,
                category = category,
                code = code,
                platform = platform,
                domain = domain,
                severity = severity,
                metadata = metadata
            )
        }
    }

    override fun toString(): String {
        return "PlayerError(message='$message', code='$fullCode', severity=$severity, metadata=$metadata)"
    }

    /**
     * The parts are joined with no separator, in the order category, platform, domain, code.
     */
    val fullCode: String
        get() = "${category.type}${platform.platform}${domain.domain}${code.code}"
}
