/*
 * Supplies Initialize to Kodein bindings, constructing a new instance around ctx.di on every call.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.Initialize
import org.kodein.di.bindings.NoArgBindingDI

internal object InitializeProvider : (NoArgBindingDI<Any>) -> Initialize {
    override fun invoke(ctx: NoArgBindingDI<Any>): Initialize {
        return Initialize(ctx.di)
    }
}
