package app.session

import app.auth.Provider
import app.model.AuthInfo

/**
 * Methods taking a Continuation are Kotlin suspend functions seen from Java. Each returns either
 * its value or the coroutine-suspended marker, then resumes the continuation later.
 */
interface AuthProvider {
    fun buildImageUrl(provider: Provider, callback: (String) -> Unit)

    fun didSelectProvider(providerId: String, callback: (Result<Any?>) -> Unit)

    fun getAuthInfo(): AuthInfo

    suspend fun getNewAuthToken(): Result<AuthInfo>

    suspend fun getRegCode(): String

    suspend fun initialize(): Boolean

    suspend fun isAuthenticated(): AuthInfo

    /**
     * Mangled like getNewAuthToken, so the Result may carry a failure instead of the call
     * throwing.
     */
    suspend fun login(): Result<Unit>

    suspend fun logout()

    suspend fun reset()

    suspend fun setWebView(view: Any?)

    suspend fun setupLogin(activity: Any?)
}
