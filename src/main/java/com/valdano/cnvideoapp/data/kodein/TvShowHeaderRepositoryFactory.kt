/*
 * Binding function that builds a new TvShowHeaderRepositoryImpl on each call, giving it the DI
 * container the call received.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.TvShowHeaderRepositoryImpl

import org.kodein.di.bindings.NoArgBindingDI

internal object TvShowHeaderRepositoryFactory : (NoArgBindingDI<Any>) -> TvShowHeaderRepositoryImpl {
    override fun invoke(singleton: NoArgBindingDI<Any>): TvShowHeaderRepositoryImpl {
        return TvShowHeaderRepositoryImpl(singleton.di)
    }
}
