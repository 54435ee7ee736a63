/*
 * Delivers the User.VisitState emitted by a successful Single to endAction, which receives it
 * unchanged.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.User
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class VisitStateObserver(private val endAction: Consumer<User.VisitState>) :
    DisposableSingleObserver<User.VisitState>() {
    override fun onSuccess(t: User.VisitState) {
        endAction.accept(t)
    }

    override fun onError(e: Throwable) {

    }

}
