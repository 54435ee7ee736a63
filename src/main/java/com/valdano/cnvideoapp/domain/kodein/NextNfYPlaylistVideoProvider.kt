/*
 * Kodein binding function returning a new NextNfYPlaylistVideo per call, constructed with the DI
 * container from ctx.di.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.remix.NextNfYPlaylistVideo
import org.kodein.di.bindings.NoArgBindingDI

internal object NextNfYPlaylistVideoProvider : (NoArgBindingDI<Any>) -> NextNfYPlaylistVideo {
    override fun invoke(ctx: NoArgBindingDI<Any>): NextNfYPlaylistVideo = NextNfYPlaylistVideo(ctx.di)
}
