/*
 * Declares the client contract for the authorization service and a factory that obtains an
 * implementation from the nexus platform. Every operation reports through a callback rather than a
 * return value, and most wrap their outcome in a Result. The interface also inherits the
 * provider-picker calls from PickerDelegate and the close call from Closeable. create serializes
 * the AuthConfig, asks the platform for a block of type "Auth" and casts what comes back to
 * AuthBlock, so callers must handle a null result.
 */
package com.valdano.top.auth.blocks

import android.app.Activity
import com.valdano.nexus.nexusPlatform
import com.valdano.top.auth.events.AuthEvents
import com.valdano.top.auth.model.AuthConfig
import com.valdano.top.auth.model.AuthContext
import com.valdano.top.auth.model.AuthorizationTokenResponse
import com.valdano.top.auth.model.Content
import com.valdano.top.auth.model.PreAuthorizationOptions
import com.valdano.top.auth.model.PreAuthorizationResponse
import com.valdano.top.auth.model.UserMetadataResponse
import com.valdano.top.auth.utils.AuthVersion
import java.io.Closeable
import java.io.IOException

/**
 * AuthBlock defines functions used to interact with
 * the authorization service.
 */
interface AuthBlock : Closeable, PickerDelegate {

    val events: AuthEvents

    /**
     * Fetch authentication context information saved by the SDK.
     */
    fun fetchAuthContext(callback: (value: Result<AuthContext>) -> Unit)

    fun checkSSOPermission(activity: Activity, callback: (value: Result<String>) -> Unit)
    fun prepare(callback: (value: Result<AuthContext>) -> Unit)
    fun login(callback: (value: Result<AuthContext>) -> Unit)
    fun authorize(content: Content, callback: (value: Result<AuthorizationTokenResponse>) -> Unit)
    fun preauthorize(channels: List<String>, options: PreAuthorizationOptions?, callback: (value: Result<PreAuthorizationResponse>) -> Unit)
    fun logout(callback: (value: Result<AuthContext>) -> Unit)
    fun fetchMetadata(key: String, args: Map<String, String>, callback: (value: Result<Any>) -> Unit)
    /**
     * keys defaults to an empty array, so callers may omit it and pass only the callback.
     */
    fun fetchUserMetadata(keys: Array<String> = arrayOf(), callback: (value: Result<UserMetadataResponse>) -> Unit)

    /**
     * Destroy the authorization service connection.
     */
    @Throws(IOException::class)
    fun destroy()

    companion object {
        // The cast with as AuthBlock? yields null only when the platform returns null; a non-null
        // object of another type would throw ClassCastException here.
        fun create(config: AuthConfig, onFailure: ((value: Exception) -> Unit)?): AuthBlock? {
            return nexusPlatform.createBlock(
                blockTypeName = "Auth",
                serializedConfig = config.serialized(),
            ) {
                // The error is forwarded only when it is non-null and the caller supplied
                // onFailure; otherwise nothing is reported.
                if (it != null && onFailure != null) {
                    onFailure(it)
                }
            } as AuthBlock?
        }

        fun version(): String {
            return AuthVersion.toString()
        }
    }
}
