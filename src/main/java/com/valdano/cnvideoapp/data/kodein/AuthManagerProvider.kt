/*
 * Kodein binding factory: each call creates a new AuthManagerImpl and hands it the container taken
 * from the binding context.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.manager.AuthManagerImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object AuthManagerProvider : (NoArgBindingDI<Any>) -> AuthManagerImpl {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = AuthManagerImpl(di = bindingDI.di)
}
