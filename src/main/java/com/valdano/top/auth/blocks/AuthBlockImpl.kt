/*
 * Implements AuthBlock on the app side. Each call becomes a service invocation over the block
 * bridge, and the answer is cast back into the caller's typed Result. A subscription opened at
 * construction dispatches the block's picker, registration-code and analytics commands as
 * AuthEvents until destroy closes it along with the bridge. After a provider is selected, the
 * login page the block returns opens in a WebView activity or a Custom Tab.
 */
package com.valdano.top.auth.blocks

import android.app.Activity
import android.content.Intent
import com.adobe.adobepass.accessenabler.api.utils.android.CustomTabManager
import com.valdano.nexus.BlockBridge
import com.valdano.nexus.nexusPlatform
import com.valdano.top.auth.bridge.BridgeSerializable
import com.valdano.top.auth.engine.events.AuthEngineResponseType.NavigationURLResponse
import com.valdano.top.auth.engine.events.AuthEngineResponseType.NavigationURLResponse.NavigationURLHandler
import com.valdano.top.auth.events.AuthEvents
import com.valdano.top.auth.events.AuthServiceType
import com.valdano.top.auth.events.CommandType
import com.valdano.top.auth.events.invokeAuthAsync
import com.valdano.top.auth.events.observeAuth
import com.valdano.top.auth.model.AuthConfig
import com.valdano.top.auth.model.AuthContext
import com.valdano.top.auth.model.AuthorizationTokenResponse
import com.valdano.top.auth.model.Content
import com.valdano.top.auth.model.MetadataRequest
import com.valdano.top.auth.model.PreAuthorizationOptions
import com.valdano.top.auth.model.PreAuthorizationResponse
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.model.ProviderImageRequest
import com.valdano.top.auth.model.UserMetadataResponse
import com.valdano.top.auth.picker.AuthPickerCoordinator
import com.valdano.top.auth.picker.PickerLoginActivity
import com.valdano.top.auth.services.SSOService
import java.io.Closeable

/**
 * The app-side facade of the auth block: each call goes to the block's service of that name over the
 * bridge, and the block's "Auth::command" messages become AuthEvents.
 */
internal class AuthBlockImpl(private val bridge: BlockBridge, config: Any?) : AuthBlock {

    /**
     * The config is used here only for redirectUri. An invalid config throws during construction,
     * before the subscription is opened.
     */
    @Suppress("UNCHECKED_CAST")
    private val config: AuthConfig = AuthConfig.deserialized(config as? Map<String, Any?>)
        ?: throw IllegalArgumentException("Invalid config passed to Auth")

    override val events = AuthEvents()

    /**
     * Opened during construction and held until destroy; failed results and other command types
     * are ignored.
     */
    private val subscription: Closeable = bridge.observeAuth { result ->
        result.onSuccess { command ->
            when (val type = command.type()) {
                is CommandType.PresentPickerResult -> events.presentPicker.dispatch(type)
                is CommandType.PresentRegCodeResult -> events.presentRegCode.dispatch(type)
                is CommandType.AuthAnalyticsResult -> events.analytics.dispatch(type)
                else -> {}
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> cast(callback: (Result<T>) -> Unit): (Result<Any>) -> Unit = { result -> callback(result.map { it as T }) }

    override fun fetchAuthContext(callback: (value: Result<AuthContext>) -> Unit) =
        bridge.invokeAuthAsync<AuthContext, BridgeSerializable>(AuthServiceType.FETCH_AUTH_CONTEXT, null, cast(callback))

    /**
     * Runs locally through SSOService rather than the bridge. The activity is stored on the
     * service before the check, and the result value is passed on as its string form.
     */
    override fun checkSSOPermission(activity: Activity, callback: (value: Result<String>) -> Unit) {
        val service = SSOService()
        service.storeRefToActivity(activity)
        service.checkSSOPermissions { result -> callback(result.map { it.toString() }) }
    }

    override fun prepare(callback: (value: Result<AuthContext>) -> Unit) =
        bridge.invokeAuthAsync<AuthContext, BridgeSerializable>(AuthServiceType.PREPARE, null, cast(callback))

    override fun login(callback: (value: Result<AuthContext>) -> Unit) =
        bridge.invokeAuthAsync<AuthContext, BridgeSerializable>(AuthServiceType.LOGIN, null, cast(callback))

    override fun authorize(content: Content, callback: (value: Result<AuthorizationTokenResponse>) -> Unit) =
        bridge.invokeAuthAsync<AuthorizationTokenResponse, Content>(AuthServiceType.AUTHORIZE, content, cast(callback))

    override fun preauthorize(channels: List<String>, options: PreAuthorizationOptions?, callback: (value: Result<PreAuthorizationResponse>) -> Unit) =
        bridge.invokeAuthAsync<PreAuthorizationResponse, BridgeSerializable>(AuthServiceType.PRE_AUTHORIZE,
            object : BridgeSerializable {
                // Sent as a plain map under "channels" and "options"; null options are sent as
                // null.
                override fun serialized() = mapOf("channels" to channels, "options" to options?.serialized())
            }, cast(callback))

    override fun logout(callback: (value: Result<AuthContext>) -> Unit) =
        bridge.invokeAuthAsync<AuthContext, BridgeSerializable>(AuthServiceType.LOGOUT, null, cast(callback))

    /**
     * No cast is applied: the untyped result goes straight to the caller.
     */
    override fun fetchMetadata(key: String, args: Map<String, String>, callback: (value: Result<Any>) -> Unit) =
        bridge.invokeAuthAsync<Any, MetadataRequest>(AuthServiceType.FETCH_METADATA, MetadataRequest(key, args), callback)

    override fun fetchUserMetadata(keys: Array<String>, callback: (value: Result<UserMetadataResponse>) -> Unit) =
        bridge.invokeAuthAsync<UserMetadataResponse, BridgeSerializable>(AuthServiceType.FETCH_USER_METADATA,
            object : BridgeSerializable {
                override fun serialized() = mapOf("keys" to keys.toList())
            }, cast(callback))

    /**
     * Any failure, like an unauthenticated context, reports false.
     */
    override fun isAuthenticated(callback: (value: Boolean) -> Unit) =
        fetchAuthContext { callback(it.getOrNull()?.isAuthenticated == true) }

    /**
     * The block answers with the provider's login page, which opens here: in the picker's WebView,
     * or in a Custom Tab.
     */
    override fun didSelectProvider(provider: Provider?, callback: (value: Result<Unit>) -> Unit) =
        bridge.invokeAuthAsync<NavigationURLResponse, Provider>(AuthServiceType.DID_SELECT_PROVIDER, provider) { result ->
            result.onSuccess {
                // The success value is cast to NavigationURLResponse; any other type throws here.
                val navigation = it as NavigationURLResponse
                // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is added
                // when starting.
                val context = nexusPlatform.applicationContext
                val intent = when (navigation.handler) {
                    NavigationURLHandler.WEB_VIEW -> Intent(context, PickerLoginActivity::class.java)
                        .putExtra(AuthPickerCoordinator.EXTRA_PICKER_LOGIN_URL, navigation.url)
                        .putExtra(AuthPickerCoordinator.EXTRA_REDIRECT_URI, config.redirectUri)
                    // The Custom Tab path passes the URL under "authRequest" and sets
                    // "authStarted" to true.
                    NavigationURLHandler.CUSTOM_CHROME_TAB -> Intent(context, CustomTabManager::class.java)
                        .putExtra("authRequest", navigation.url)
                        .putExtra("authStarted", true)
                }
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            // The caller sees only success or failure; the navigation details are dropped.
            callback(result.map { })
        }

    override fun buildImageURL(providerImageRequest: ProviderImageRequest?, callback: (value: Result<Any>) -> Unit) =
        bridge.invokeAuthAsync<Any, ProviderImageRequest>(AuthServiceType.BUILD_IMAGE_URL, providerImageRequest, callback)

    override fun cancelAuthentication() {
        // The service's answer is ignored.
        bridge.invokeService(AuthServiceType.CANCEL_AUTHENTICATION.value, null) { _, _, _ -> }
    }

    override fun destroy() {
        // Closes the command subscription, then the bridge; close() does the same.
        subscription.close()
        bridge.close()
    }

    override fun close() = destroy()
}
