/*
 * Applies a new AuthInfo result to the process-wide AuthenticationStatus holder, then publishes a
 * fresh AuthStatus to the view model only when the authenticated flag differs from the one it
 * already holds. The provider data is stored in AuthenticationStatus before the view model is
 * touched, so the AuthStatus built afterwards reads the updated values. The model is refreshed
 * after a status change only when doRefresh is set.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus.ProviderMetaData
import timber.log.Timber

internal class CheckAuthStatusCallback(
    private val model: RemixViewModel,
    private val doRefresh:Boolean
) : (AuthInfo) -> Unit {
    override fun invoke(authInfo: AuthInfo) {
        AuthenticationStatus.isAuthenticated = authInfo.isAuthenticated
        val authProvider = authInfo.provider
        // A missing cobrand image becomes an empty string, and the third ProviderMetaData argument
        // is always empty.
        val provider =
            if (authProvider == null) null
            else ProviderMetaData(
                authProvider.clickthroughUrl,
                authProvider.cobrandImage ?: "",
                "",
                authProvider.displayName,
                authProvider.mvpdId,
                authProvider.isPrimary
            )
        AuthenticationStatus.provider = provider
        Timber.d("provider=${AuthenticationStatus.provider}")

        //Only update when the auth status has changed
        if (model.authStatus.value != null && model.authStatus.value!!.isAuthenticated == authInfo.isAuthenticated) {
            //Status unchanged
        } else {
            // Reached on the first result, while authStatus has no value, or when the flag flips,
            // for example from true to false; the logo and clickthrough URL are exposed only when
            // authenticated with a known provider, otherwise both are null.
            model.authStatus.value = if (AuthenticationStatus.isAuthenticated && AuthenticationStatus.provider != null) {
                RemixViewModel.AuthStatus(
                    AuthenticationStatus.isAuthenticated,
                    AuthenticationStatus.provider?.providerLogoUrl,
                    AuthenticationStatus.provider?.clickthroughUrl ?: ""
                )
            } else {
                RemixViewModel.AuthStatus(AuthenticationStatus.isAuthenticated, null, null)
            }
            if (doRefresh) {
                model.refresh(true, true)
            }
        }

    }
}
