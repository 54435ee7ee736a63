/*
 * Binding function that returns a new WebContentRepositoryImpl on each call, built with the DI
 * container passed in.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.WebContentRepositoryImpl

import org.kodein.di.bindings.NoArgBindingDI

internal object WebContentRepositoryFactory : (NoArgBindingDI<Any>) -> WebContentRepositoryImpl {
    override fun invoke(singleton: NoArgBindingDI<Any>): WebContentRepositoryImpl {
        return WebContentRepositoryImpl(singleton.di)
    }
}
