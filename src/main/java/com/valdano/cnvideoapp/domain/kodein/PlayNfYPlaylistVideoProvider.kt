/*
 * Each call builds a separate PlayNfYPlaylistVideo from the binding context's DI; any caching
 * comes from the binding declaration.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.remix.PlayNfYPlaylistVideo
import org.kodein.di.bindings.NoArgBindingDI

internal object PlayNfYPlaylistVideoProvider : (NoArgBindingDI<Any>) -> PlayNfYPlaylistVideo {
    override fun invoke(ctx: NoArgBindingDI<Any>): PlayNfYPlaylistVideo = PlayNfYPlaylistVideo(ctx.di)
}
