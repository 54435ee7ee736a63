/*
 * Adapts a TopAuth engine to the AuthProvider interface, picking the engine's platform once at
 * construction from the injected "platformType" string. Most calls go straight to that engine.
 * Whenever a call yields an authorization state, createInfo turns it into AuthInfo, reading token,
 * provider and hash id from the engine only for the authorized case. initialize() runs the
 * engine's setup and always reports true, while reset() and setWebView() do nothing.
 */
package com.valdano.cnvideoapp.data.manager

import android.app.Activity
import app.auth.Provider
import app.model.AuthInfo
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.session.AuthProvider
import timber.log.Timber

class PlatformAuthManager(override val di: DI) : DIAware, AuthProvider {
    /**
     * Resolved through DI under the tag "platformType" on first access, which happens inside init,
     * so the binding must exist when this class is constructed.
     */
    private val platformType: String by instance("platformType")
    
    private val platform: TopAuth
    
    init {
        // Pick the engine platform from the injected platform type; anything unknown is plain Android
        platform = TopAuth(
            when (platformType) {
                "androidtv" -> TopAuth.Platform.AndroidTv
                "firetv" -> TopAuth.Platform.FireTv
                "Amazon" -> TopAuth.Platform.FireTab
                else -> TopAuth.Platform.Android
            }
        )
    }
    
    override suspend fun initialize(): Boolean {
        Timber.d("initialize() started")
        platform.setup()
        return true
    }
    
    override suspend fun reset() {
    }
    
    override suspend fun getRegCode(): String {
        return platform.getRegCode()
    }
    
    override suspend fun getNewAuthToken(): Result<AuthInfo> {
        // A successful authorize() result is replaced by freshly read authorized info, and a
        // failure passes through unchanged.
        return platform.authorize().map { createInfo(true) }
    }
    
    override suspend fun isAuthenticated(): AuthInfo {
        val result = platform.isAuthenticated()
        return createInfo(result)
    }
    
    override fun getAuthInfo(): AuthInfo {
        // Uses the engine's quick check so this non-suspending method can answer outside a
        // coroutine.
        return if (platform.quickIsAuthenticated()) {
            createInfo(true)
        } else {
            createInfo(false)
        }
    }
    
    override fun didSelectProvider(providerId: String, callback: (Result<Any?>) -> Unit) {
        platform.didSelectProvider(providerId, callback)
    }
    
    override suspend fun logout() {
        platform.logout()
    }
    
    override suspend fun setupLogin(activity: Any?) {
        // The argument is cast to Activity, so any value that is not an Activity, null included,
        // makes this throw.
        platform.setupLogin(activity as Activity)
    }
    
    override suspend fun setWebView(view: Any?) {
    }
    
    override fun buildImageUrl(provider: Provider, callback: (String) -> Unit) {
        platform.buildImageUrl(provider, callback)
    }
    
    override suspend fun login(): Result<Unit> {
        return platform.login()
    }
    
    /**
     * Token, provider and hash are read from the platform only when authorized; the unauthorized
     * info carries only isAuthenticated = false.
     */
    private fun createInfo(isAuthorized: Boolean): AuthInfo {
        return if (isAuthorized) {
            AuthInfo(
                token = platform.getToken(),
                provider = platform.getProvider(),
                isAuthenticated = true,
                adobeHashId = platform.getAdobeHashId()
            )
        } else {
            AuthInfo(isAuthenticated = false)
        }
    }
}
