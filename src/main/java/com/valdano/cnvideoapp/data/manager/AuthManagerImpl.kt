/*
 * Adapts one TopAuth object to the AuthManager interface by wrapping its suspending calls in
 * RxJava Single or Completable through rxSingle and rxCompletable. The injected platform tag picks
 * the TopAuth platform once, at construction. After that, every method delegates to that same auth
 * object. createInfo turns an authenticated flag into AuthInfo, reading token, provider and hash
 * id only when the flag is true.
 */
package com.valdano.cnvideoapp.data.manager

import android.app.Activity
import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

class AuthManagerImpl(override val di: DI) : DIAware, AuthManager {

    /**
     * The delegate is first read inside init, so the tagged binding must exist when this object is
     * built.
     */
    private val platformType: String by instance(tag = "platformType")
    private val auth: TopAuth

    init {
        // Matching is exact and case-sensitive, so "FireTV" or any unknown value falls through to
        // Android.
        val platform = when (platformType) {
            "firetv" -> TopAuth.Platform.FireTv
            "androidtv" -> TopAuth.Platform.AndroidTv
            "Amazon" -> TopAuth.Platform.FireTab
            else -> TopAuth.Platform.Android
        }
        auth = TopAuth(platform)
    }

    override fun initialize(): Single<Boolean> {
        Timber.d("initialize() started")
        // The setup result is ignored; the Single emits true once setup returns, or an error if it
        // throws.
        return rxSingle { auth.setup() }.map {
            true
        }
    }

    override fun setupLogin(activity: Any) {
        auth.setupLogin(activity as Activity)
    }

    override fun logout(): Completable {
        return rxCompletable { auth.logout() }
    }

    override fun reset() {
        // noop
    }

    private fun createInfo(isAuthenticated: Boolean): AuthInfo {
        val info = if (isAuthenticated) {
            val token = auth.getToken()
            // A null provider stays null.
            val provider = auth.getProvider()?.run { Provider(mvpdUrl, mvpdId, displayName, isPrimary, primaryOrder, cobrandImage, clickthroughUrl) }
            val adobeHashId = auth.getAdobeHashId()
            AuthInfo(true, token, adobeHashId, provider = provider)
        } else {
            AuthInfo(false)
        }
        return info
    }

    override fun isAuthenticated(): Single<AuthInfo> {
        return rxSingle { auth.isAuthenticated() }.map {
            createInfo(it)
        }
    }

    override fun getAuthInfo(): AuthInfo {
        // Synchronous path: it uses quickIsAuthenticated rather than the suspending
        // isAuthenticated.
        return if (auth.quickIsAuthenticated()) {
            createInfo(true)
        } else {
            createInfo(false)
        }
    }

    override fun getNewAuthToken(): Single<AuthInfo> {
        // getOrThrow turns a failed result into an error, which onErrorReturn maps to
        // AuthInfo(false).
        return rxSingle { auth.authorize().getOrThrow() }.map {
            createInfo(true)
        }.onErrorReturn {
            createInfo(false)
        }
    }

    override fun getRegCode(): Single<String> {
        return rxSingle { auth.getRegCode() }
    }

    override fun login(): Single<Boolean> {
        // A failed login becomes an error on the Single.
        return rxSingle { auth.login().map { true }.getOrThrow() }
    }

    override fun setWebView(wv: Any) {
        // no op
    }

    override fun buildImageUrl(provider: Provider, callback: (Result<String>) -> Unit) {
        // Only three Provider fields are passed on, and the callback always receives a success.
        auth.buildImageUrl(provider.run { app.auth.Provider(mvpdUrl, mvpdId, displayName) }) { callback(Result.success(it)) }
    }

    override fun didSelectProvider(providerId: String, callback: (Result<String>) -> Unit) {
        // Result.map converts a success value to a string and passes a failure through unchanged.
        auth.didSelectProvider(providerId) { result -> callback(result.map { it.toString() }) }
    }
}
