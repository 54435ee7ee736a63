/*
 * View model that forwards authentication calls to the injected provider. Logout and the login
 * flow run in its own coroutine scope, so they are cancelled when the view model is cleared.
 */
package com.valdano.cnvideoapp.generic.auth

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import app.session.AuthProvider

class AuthViewModel(application: Application) : AndroidViewModel(application), DIAware {
    override val di by closestDI { application.applicationContext }

    private val auth: AuthProvider by instance()

    fun didSelectProvider(providerId: String, callback: (Result<Any?>) -> Unit) {
        auth.didSelectProvider(providerId, callback)
    }

    fun isAuthenticated(): Boolean {
        return auth.getAuthInfo().isAuthenticated
    }

    fun logout() {
        viewModelScope.launch {
            auth.logout()
        }
    }

    /**
     * Sets up login with the given activity, then passes the login result to the callback on the
     * main thread. The callback is skipped if the scope is cancelled first.
     */
    fun startPicker(activity: Activity, callback: (Result<Any?>) -> Unit) {
        viewModelScope.launch {
            auth.setupLogin(activity)
            auth.login().let {
                callback.invoke(it)
            }
        }
    }
}
