/*
 * Kodein binding factory: each call creates a UserRepositoryImpl and passes it the binding
 * context's container.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.UserRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object UserRepositoryProvider : (NoArgBindingDI<Any>) -> UserRepositoryImpl {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = UserRepositoryImpl(di = bindingDI.di)
}
