/*
 * Kodein binding factory that builds a ShowsRepositoryImpl around the container taken from the
 * binding context.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.ShowsRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object ShowsRepositoryProvider : (NoArgBindingDI<Any>) -> ShowsRepositoryImpl {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = ShowsRepositoryImpl(di = bindingDI.di)
}
