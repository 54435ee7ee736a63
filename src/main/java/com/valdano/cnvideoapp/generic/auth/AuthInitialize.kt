/*
 * Prepares the shared Authentication instance and calls finished once an authentication status has
 * come back. init registers this object as the listener. It then either configures the requestor
 * from Config and app resources or, if that is already done, checks authentication directly. After
 * configuration, setRequestorComplete triggers the check, and setAuthenticationStatus ends the
 * flow.
 */
package com.valdano.cnvideoapp.generic.auth

import android.content.Context

import com.valdano.android.adobe.Authentication
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.data.manager.AuthenticationCallback
import com.valdano.cnvideoapp.domain.entities.Config

class AuthInitialize(val context: Context, val finished:() -> Unit): AuthenticationCallback() {
    private var auth = Authentication.getInstance()

    override fun setAuthenticationStatus(status: Int, message: String?) {
        super.setAuthenticationStatus(status, message)
        finish()
    }

    override fun setRequestorComplete(status: Int) {
        auth.checkAuthentication()
        auth.selectedProvider
    }

    fun init() {
        try {
            auth?.let {
                it.setAuthenticationCallbackListener(this)
                // Requestor setup runs only while it is incomplete; a later init skips straight to
                // the authentication check.
                if (!Authentication.getInstance().isRequestorComplete) {
                    it.setRequestor(context, Config.currentConfig.tveConfig.providerConfigURL, context.getString(R.string.mvpd_config_country_code), context.getString(R.string.mvpd_config_system_id), Config.currentConfig.tveConfig.propertyID, context.getString(R.string.sp_url_production), context.getString(R.string.software_statement), context.getString(R.string.redirect_uri), context.getString(R.string.visitor_id), context.resources.openRawResource(R.raw.adobe))
                } else {
                    it.checkAuthentication()
                }
            } ?: run {
                // With no instance, or on any thrown error, finished still fires, so callers are
                // not left waiting.
                finish()
            }
        } catch (e: Throwable) {
            finish()
        }
    }

    private fun finish() {
        finished()
    }
}
