/*
 * Adapts a callback-based auth block to coroutines for TV-provider sign-in. The block is created
 * on first use and reused; call turns each callback into a suspending Result. Results that carry
 * an auth context pass through keep, which caches it and drops the token when signed out. The
 * quick getters read that cache without calling the block, so they reflect only the last setup,
 * login, logout or isAuthenticated. setupLogin binds the picker that login later dismisses.
 */
package com.valdano.cnvideoapp.data.manager

import android.app.Activity
import android.util.Log

import app.auth.Provider
import com.valdano.cnvideoapp.R
import com.valdano.nexus.nexusPlatform
import com.valdano.top.auth.blocks.AuthBlock
import com.valdano.top.auth.model.AuthConfigBuilder
import com.valdano.top.auth.model.AuthContext
import com.valdano.top.auth.model.AuthType
import com.valdano.top.auth.model.AuthorizationTokenResponse
import com.valdano.top.auth.model.Content
import com.valdano.top.auth.model.Environment
import com.valdano.top.auth.model.ProviderImageColor
import com.valdano.top.auth.model.ProviderImageContext
import com.valdano.top.auth.model.ProviderImageRequest
import com.valdano.top.auth.model.ProviderImageUrlResponse
import com.valdano.top.auth.picker.AuthPickerCoordinator
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.valdano.top.auth.model.Provider as AuthProvider

import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * observeOn moves only downstream delivery to the io scheduler; the source runs wherever it is
 * subscribed.
 */
private fun <T> createSingleOnIo(source: SingleOnSubscribe<T>) = Single.create(source).observeOn(Schedulers.io())

private fun createCompletableOnIo(source: CompletableOnSubscribe) = Completable.create(source).observeOn(Schedulers.io())

/**
 * Logs failures at ERROR and successes at DEBUG, with the Result's text after the prefix.
 */
private fun <T> Result<T>.log(prefix: String) = Timber.log(if (isFailure) Log.ERROR else Log.DEBUG, "$prefix${toString()}")

/**
 * The app's side of the TV-provider sign-in: builds the auth block from the app's settings, opens the
 * provider picker for it, and keeps the last sign-in state, media token, provider and user id.
 */
class TopAuth(private val platform: Platform) {

    // authType decides the sign-in flow: CLIENTFUL platforms get no registration code, while
    // CLIENTLESS ones get one from getRegCode.
    enum class Platform(val value: String, val authType: AuthType) {
        Android("android", AuthType.CLIENTFUL),
        FireTab("firetab", AuthType.CLIENTFUL),
        AndroidTv("androidtv", AuthType.CLIENTLESS),
        FireTv("firetv", AuthType.CLIENTLESS),
    }

    private var block: AuthBlock? = null
    private var coordinator: AuthPickerCoordinator? = null
    private var context: AuthContext? = null
    private var token: String? = null

    // Cached only after a successful create; a failed create throws and caches nothing, so the
    // next call tries again.
    private fun block(): AuthBlock = block ?: run {
        val resources = nexusPlatform.applicationContext.resources
        val config = AuthConfigBuilder()
            .withPlatform(platform.value)
            .withAuthType(platform.authType)
            .withBrand(resources.getString(R.string.auth_brand))
            .withMVPDConfigURL(resources.getString(R.string.mvpd_config_url))
            .withServiceAppId(resources.getString(R.string.auth_service_app_id))
            .withSoftwareStatement(resources.getString(R.string.software_statement))
            .withHelpURL(resources.getString(R.string.auth_help_url))
            .withRedirectUri(resources.getString(R.string.redirect_uri))
            .withRegistrationURL(resources.getString(R.string.registration_url))
            .withEnvironment(Environment.PRODUCTION)
            .build()
        // Filled only if the error callback runs before create returns; otherwise the generic
        // IllegalStateException is thrown.
        var failure: Exception? = null
        AuthBlock.create(config) { failure = it } ?: throw failure ?: IllegalStateException("Auth block not created")
    }.also { block = it }

    // Resumes with whatever the block passes to done. The block must call done exactly once:
    // calling it twice throws, and never calling it leaves the caller suspended.
    private suspend fun <T> call(body: (AuthBlock, (Result<T>) -> Unit) -> Unit): Result<T> =
        suspendCoroutine { continuation -> body(block()) { continuation.resume(it) } }

    // Clearing the token when not authenticated keeps getToken from returning a token left over
    // from a previous session.
    private fun AuthContext.keep(): AuthContext = also { context = it; if (!it.isAuthenticated) token = null }

    suspend fun setup() {
        call<AuthContext> { block, done -> block.prepare(done) }.onSuccess { it.keep() }.log("setup: ")
    }

    /**
     * The phone app signs in through the picker (clientful): it shows no registration code. A TV
     * (clientless) starts the block's sign-in, which presents the code to enter on another screen.
     */
    suspend fun getRegCode(): String {
        if (platform.authType == AuthType.CLIENTFUL) return ""
        var code = ""
        // Captures the code from the one-time presentRegCode event raised during login; the
        // binding is detached whether login succeeds or fails. If the event never fires, the
        // result is "".
        val binding = block().events.presentRegCode.once { code = it.configuration.regCode ?: "" }
        // On success, returns the captured code; a login failure is rethrown by getOrThrow.
        return call<AuthContext> { block, done -> block.login(done) }.also { binding.detach() }.map { code }.getOrThrow()
    }

    /** Asks for a media token for the brand's channel. */
    suspend fun authorize(): Result<String> =
        call<AuthorizationTokenResponse> { block, done ->
            block.authorize(Content(nexusPlatform.applicationContext.getString(R.string.auth_brand)), done)
        }.map { it.token.also { value -> token = value } }.also { it.log("authorize: ") }

    suspend fun isAuthenticated(): Boolean =
        call<AuthContext> { block, done -> block.fetchAuthContext(done) }.map { it.keep().isAuthenticated }.getOrDefault(false)

    // Reads only the cached context, so it is false until some call has stored an authenticated
    // one.
    fun quickIsAuthenticated(): Boolean = context?.isAuthenticated == true

    fun getToken(): String? = token

    fun getProvider(): Provider? = context?.authenticatedProvider?.let {
        // A provider with no logo gets an empty mvpdUrl.
        Provider(mvpdUrl = it.logoURL ?: "", mvpdId = it.id, displayName = it.displayName)
    }

    fun getAdobeHashId(): String? = context?.adobeHashId

    fun setupLogin(activity: Activity) {
        // Disposing the old coordinator first keeps only one picker bound at a time.
        coordinator?.dispose()
        val block = block()
        coordinator = AuthPickerCoordinator(activity, block, block.events)
    }

    /** Success once signed in; a refusal or cancel gives the block's AuthError. The picker closes either way. */
    suspend fun login(): Result<Unit> =
        call<AuthContext> { block, done -> block.login(done) }
            .also { coordinator?.dismiss() }
            .onSuccess { it.keep() }.also { it.log("login: ") }.map { }

    suspend fun logout() {
        call<AuthContext> { block, done -> block.logout(done) }.onSuccess { it.keep() }.log("logout: ")
    }

    fun didSelectProvider(providerId: String, callback: (Result<Any?>) -> Unit) {
        // The same id fills both fields of the provider.
        block().didSelectProvider(AuthProvider(providerId, providerId)) { callback(it) }
    }

    fun buildImageUrl(provider: Provider, callback: (String) -> Unit) {
        // Zero width and height are passed through as given.
        val request = ProviderImageRequest(provider.mvpdId, ProviderImageContext.PICKER, ProviderImageColor.BLACK, 0, 0)
        // Only a successful result reaches the callback; on failure it is never called.
        block().buildImageURL(request) { result -> result.onSuccess { callback((it as ProviderImageUrlResponse).imageURL) } }
    }
}
