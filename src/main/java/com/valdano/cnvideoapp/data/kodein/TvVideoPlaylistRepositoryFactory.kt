/*
 * Binding function that creates a new TvVideoPlaylistRepositoryImpl on every call, passing along
 * the DI container it was invoked with.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.TvVideoPlaylistRepositoryImpl

import org.kodein.di.bindings.NoArgBindingDI

internal object TvVideoPlaylistRepositoryFactory : (NoArgBindingDI<Any>) -> TvVideoPlaylistRepositoryImpl {
    override fun invoke(singleton: NoArgBindingDI<Any>): TvVideoPlaylistRepositoryImpl {
        return TvVideoPlaylistRepositoryImpl(singleton.di)
    }
}
