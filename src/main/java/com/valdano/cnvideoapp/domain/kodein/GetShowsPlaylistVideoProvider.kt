/*
 * Kodein no-arg binding function: each call yields a fresh GetShowsPlaylistVideo that receives the
 * binding context's DI container.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.GetShowsPlaylistVideo
import org.kodein.di.bindings.NoArgBindingDI

internal object GetShowsPlaylistVideoProvider : (NoArgBindingDI<Any>) -> GetShowsPlaylistVideo {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetShowsPlaylistVideo = GetShowsPlaylistVideo(ctx.di)
}
