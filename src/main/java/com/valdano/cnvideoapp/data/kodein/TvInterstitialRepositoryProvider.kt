/*
 * Kodein binding factory that creates a TvInterstitialRepositoryImpl and gives it the container
 * from the binding context on each call.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.TvInterstitialRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object TvInterstitialRepositoryProvider : (NoArgBindingDI<Any>) -> TvInterstitialRepositoryImpl {
    override fun invoke(bindingDI: NoArgBindingDI<Any>) = TvInterstitialRepositoryImpl(di = bindingDI.di)
}
