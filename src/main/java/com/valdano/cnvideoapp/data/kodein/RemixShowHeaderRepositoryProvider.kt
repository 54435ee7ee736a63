/*
 * Kodein binding factory that produces RemixShowHeaderRepositoryImpl and passes it the binding
 * context's container on every call.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.RemixShowHeaderRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object RemixShowHeaderRepositoryProvider : (NoArgBindingDI<Any>) -> RemixShowHeaderRepositoryImpl {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = RemixShowHeaderRepositoryImpl(di = bindingDI.di)
}
