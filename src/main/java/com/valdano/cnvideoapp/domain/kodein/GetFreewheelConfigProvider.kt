/*
 * Kodein binding function producing a new GetFreewheelConfig per call, passing along the container
 * from the binding context.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.GetFreewheelConfig
import org.kodein.di.bindings.NoArgBindingDI

internal object GetFreewheelConfigProvider : (NoArgBindingDI<Any>) -> GetFreewheelConfig {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetFreewheelConfig = GetFreewheelConfig(ctx.di)
}
