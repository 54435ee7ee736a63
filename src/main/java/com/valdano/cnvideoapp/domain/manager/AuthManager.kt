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
     * The signed-in user's ids for TVE analytics (the Adobe hash id and the MVPD id); both empty
     * when signed out.
     */
    data class AspenInfo(val userId: String, val mvpdId: String)

    /**
     * Pause and resume the free-preview check of a sign-in that runs one (the TV's clientless
     * one); a sign-in without such a check has nothing to pause.
     */
    fun pauseFreePreviewCheck() {}

    fun resumeFreePreviewCheck() {}

    /**
     * The TV providers to pick from, for a sign-in that lists them itself (the TV's clientless
     * one). A sign-in that runs its own picker has no list to give and answers with an error.
     */
    fun getAuthentication(): Single<List<Provider>> =
        Single.error(UnsupportedOperationException("this sign-in lists no providers"))

    fun getAspenInfo(): Single<AspenInfo> = Single.fromCallable {
        getAuthInfo().let { AspenInfo(it.adobeHashId.orEmpty(), it.provider?.mvpdId.orEmpty()) }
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
