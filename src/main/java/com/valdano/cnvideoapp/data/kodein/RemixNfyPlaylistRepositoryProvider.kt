/*
 * Kodein binding factory for RemixNfyPlaylistRepositoryImpl.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.RemixNfyPlaylistRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object RemixNfyPlaylistRepositoryProvider : (NoArgBindingDI<Any>) -> RemixNfyPlaylistRepositoryImpl {

    /**
     * Each call constructs a new repository and passes it the container from the binding context.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>) = RemixNfyPlaylistRepositoryImpl(di = bindingDI.di)
}
