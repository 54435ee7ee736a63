/*
 * Provider record where only the first three fields are required; the others default.
 */
package app.auth

data class Provider(
    val mvpdUrl: String,
    val mvpdId: String,
    val displayName: String,
    val isPrimary: Boolean = false,
    val primaryOrder: Int = 0,
    val cobrandImage: String? = null,
    val clickthroughUrl: String? = null,
)
