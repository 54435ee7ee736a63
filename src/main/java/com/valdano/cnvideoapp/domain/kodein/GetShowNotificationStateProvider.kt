/*
 * Stateless Kodein binding function; every call constructs GetShowNotificationState with the DI
 * container taken from the binding context.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.GetShowNotificationState
import org.kodein.di.bindings.NoArgBindingDI

internal object GetShowNotificationStateProvider : (NoArgBindingDI<Any>) -> GetShowNotificationState {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetShowNotificationState =  GetShowNotificationState(ctx.di)
}
