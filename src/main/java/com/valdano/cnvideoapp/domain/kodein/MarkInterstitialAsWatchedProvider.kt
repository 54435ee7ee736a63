/*
 * Holds no state; whenever Kodein invokes it, it constructs a new MarkInterstitialAsWatched with
 * the container from the binding context.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.MarkInterstitialAsWatched
import org.kodein.di.bindings.NoArgBindingDI

internal object MarkInterstitialAsWatchedProvider : (NoArgBindingDI<Any>) -> MarkInterstitialAsWatched {
    override fun invoke(ctx: NoArgBindingDI<Any>): MarkInterstitialAsWatched {
        return MarkInterstitialAsWatched(ctx.di)
    }
}
