/*
 * Bridges a Single of AuthInfo to a Boolean callback, passing only the authenticated flag from a
 * successful result to endAction.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.AuthInfo
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class AuthenticatedObserver(private val endAction: Consumer<Boolean>) :
    DisposableSingleObserver<AuthInfo>() {
    override fun onSuccess(t: AuthInfo) {
        endAction.accept(t.isAuthenticated)
    }

    override fun onError(e: Throwable) {

    }

}
