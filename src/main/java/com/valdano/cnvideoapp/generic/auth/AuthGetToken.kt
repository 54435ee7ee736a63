/*
 * Requests an authorization token for one resource from the shared Authentication instance and
 * hands the outcome to the finished callback as an AuthTokenResult. getToken registers this object
 * as the listener, so the answer arrives later through setToken or tokenRequestFailed. Failures
 * found up front (no instance, requestor setup not complete, any thrown error) are reported
 * straight away instead.
 */
package com.valdano.cnvideoapp.generic.auth

import com.valdano.android.adobe.Authentication
import com.valdano.android.utils.auth.ContentMetadata
import com.valdano.cnvideoapp.data.manager.AuthenticationCallback
import com.valdano.cnvideoapp.domain.entities.AuthTokenResult
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus

class AuthGetToken(val finished:(result:AuthTokenResult) -> Unit): AuthenticationCallback() {
    private var auth: Authentication? = Authentication.getInstance()

    /**
     * This is the success path: the last flag is false here and true on every other path in this
     * class.
     */
    override fun setToken(p0: String?, p1: String?) {
        finish(AuthTokenResult(AuthenticationStatus.isAuthenticated(), p0, "", false))
    }

    override fun tokenRequestFailed(p0: String?, p1: String?, p2: String?) {
        finish(
            AuthTokenResult(
            AuthenticationStatus.isAuthenticated(),
                null,
                p2!!,
                true
            )
        )
    }
    /**
     * When metadata is given, it selects the two-argument checkAuthorization overload.
     */
    fun getToken(resourceId: String, metaData: ContentMetadata?) {
        val errorResult = AuthTokenResult(false, null, "", true)
        try {
            auth?.let {
                it.setAuthenticationCallbackListener(this)
                if(it.isRequestorComplete) {
                    metaData?.let {
                        auth?.checkAuthorization(resourceId, metaData)
                    } ?: run {
                        auth?.checkAuthorization(resourceId)
                    }

                } else {
                    finish(AuthTokenResult(false, null, "", true))
                }
            } ?: run {
                finish(errorResult)
            }
        } catch (e: Throwable) {
            finish(errorResult)
        }
    }
    private fun finish(tokenResult: AuthTokenResult) {
        finished(tokenResult)
    }
}
