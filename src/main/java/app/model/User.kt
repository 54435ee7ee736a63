/*
 * Holds a user record; reading currentUser before it is assigned throws an exception.
 */
package app.model

data class User(
    val id: String,
    val acceptedTerms: Boolean,
    val validTerms: Boolean
) {
    companion object {
        lateinit var currentUser:User
    }

    enum class Stage {
        FIRST,
        THRID,
        BEYOND_THRID
    }
}
