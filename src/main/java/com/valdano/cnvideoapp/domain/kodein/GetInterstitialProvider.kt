/*
 * Kodein binding function that builds GetInterstitial from ctx.di; whether instances are reused
 * depends on the binding that calls it.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.GetInterstitial
import org.kodein.di.bindings.NoArgBindingDI

internal object GetInterstitialProvider : (NoArgBindingDI<Any>) -> GetInterstitial {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetInterstitial {
        return GetInterstitial(ctx.di)
    }
}
