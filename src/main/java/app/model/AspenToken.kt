package app.model

/**
 * Pairs two independent tokens, each with its own expiration value.
 */
data class AspenToken(
    // Aspen data
    val aspenToken: String,
    val aspenTokenExpiration: Long,

    // Turner data
    val turnerToken: String,
    val turnerTokenExpiration: Long,
)
