/*
 * Kodein binding factory: each call creates an InterstitialRepositoryImpl and passes it the
 * container from the binding context.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.InterstitialRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object InterstitialRepositoryProvider : (NoArgBindingDI<Any>) -> InterstitialRepositoryImpl {
    override fun invoke(bindingDI: NoArgBindingDI<Any>) = InterstitialRepositoryImpl(di = bindingDI.di)
}
