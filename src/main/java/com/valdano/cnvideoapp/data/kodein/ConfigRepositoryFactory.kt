/*
 * Binding function that returns a new ConfigRepositoryImpl on each call, built with the DI
 * container passed in.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.ConfigRepositoryImpl

import org.kodein.di.bindings.NoArgBindingDI

internal object ConfigRepositoryFactory : (NoArgBindingDI<Any>) -> ConfigRepositoryImpl {
    override fun invoke(singleton: NoArgBindingDI<Any>): ConfigRepositoryImpl {
        return ConfigRepositoryImpl(singleton.di)
    }
}
