/*
 * Free-preview settings: an enabled flag, with ttl set to 600 when omitted.
 */
package app.model

data class FreePreview(
    val enabled: Boolean,
    val ttl: Int = 600
)
