/*
 * Creates GetCurrentPlayingVideo from the DI container carried by the Kodein binding context; no
 * instance is cached here.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.remix.GetCurrentPlayingVideo
import org.kodein.di.bindings.NoArgBindingDI

internal object GetCurrentPlayingVideoProvider : (NoArgBindingDI<Any>) -> GetCurrentPlayingVideo {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetCurrentPlayingVideo = GetCurrentPlayingVideo(ctx.di)
}
