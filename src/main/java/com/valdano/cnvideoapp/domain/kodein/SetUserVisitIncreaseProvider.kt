/*
 * Supplies SetUserVisitIncrease to Kodein bindings, building a new instance around the binding
 * context's DI container on each call.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.SetUserVisitIncrease
import org.kodein.di.bindings.NoArgBindingDI

internal object SetUserVisitIncreaseProvider : (NoArgBindingDI<Any>) -> SetUserVisitIncrease {
    override fun invoke(ctx: NoArgBindingDI<Any>): SetUserVisitIncrease {
        return SetUserVisitIncrease(ctx.di)
    }
}
