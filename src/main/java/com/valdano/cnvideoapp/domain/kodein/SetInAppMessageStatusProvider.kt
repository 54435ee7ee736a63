/*
 * Stateless Kodein binding function; each call returns a new SetInAppMessageStatus built on the
 * binding context's DI container.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus
import org.kodein.di.bindings.NoArgBindingDI

internal object SetInAppMessageStatusProvider : (NoArgBindingDI<Any>) -> SetInAppMessageStatus {
    override fun invoke(ctx: NoArgBindingDI<Any>): SetInAppMessageStatus = SetInAppMessageStatus(ctx.di)
}
