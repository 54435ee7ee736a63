/*
 * Kodein no-arg binding function that constructs SetShowNotificationState, passing along the DI
 * container held by the binding context.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.SetShowNotificationState
import org.kodein.di.bindings.NoArgBindingDI

internal object SetShowNotificationStateProvider : (NoArgBindingDI<Any>) -> SetShowNotificationState {
    override fun invoke(ctx: NoArgBindingDI<Any>): SetShowNotificationState =  SetShowNotificationState(ctx.di)
}
