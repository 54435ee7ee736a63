/*
 * Binding function that builds a new AuthKeyRepositoryImpl on each call, passing it the DI
 * container the call received.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.AuthKeyRepositoryImpl

import org.kodein.di.bindings.NoArgBindingDI

internal object AuthKeyRepositoryFactory : (NoArgBindingDI<Any>) -> AuthKeyRepositoryImpl {
    override fun invoke(singleton: NoArgBindingDI<Any>): AuthKeyRepositoryImpl {
        return AuthKeyRepositoryImpl(singleton.di)
    }
}
