package com.valdano.cnvideoapp.domain.manager

import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import io.reactivex.Completable
import io.reactivex.Single

interface AuthManager {

    companion object {
        const val EVENT_PREVIEW_CHANGED_NOTIFICATION = "EVENT_PREVIEW_CHANGED_NOTIFICATION"
    }

    /**
     * @return the authentication info
     */
    fun getAuthInfo(): AuthInfo

    /**
     * Calls the regcode API endpoint
     */
    fun getRegCode(): Single<String>

    fun login(): Single<Boolean>

    /**
     * Completes without a value, so callers learn only whether logout finished or failed.
     */
    fun logout(): Completable

    fun reset()

    fun initialize(): Single<Boolean>

    fun isAuthenticated(): Single<AuthInfo>

    fun getNewAuthToken(): Single<AuthInfo>

    /**
     * Typed as Any, so nothing checks at compile time what kind of object is passed.
     */
    fun setWebView(wv: Any)

    fun setupLogin(activity: Any)

    /**
     * The callback always receives a Result<String>; despite its name, error carries success
     * values too.
     */
    fun didSelectProvider(providerId: String, callback: (error: Result<String>) -> Unit)
    fun buildImageUrl(provider: Provider, callback: (Result<String>) -> Unit)
}
