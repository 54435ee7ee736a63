/*
 * Each invocation returns a new GetNfYPlaylist constructed with the DI container of the Kodein
 * binding context.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.remix.GetNfYPlaylist
import org.kodein.di.bindings.NoArgBindingDI

internal object GetNfYPlaylistProvider : (NoArgBindingDI<Any>) -> GetNfYPlaylist {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetNfYPlaylist = GetNfYPlaylist(ctx.di)
}
