/*
 * Creates MarkVideoAsWatched for a Kodein binding, handing the new instance the binding context's
 * DI container.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched
import org.kodein.di.bindings.NoArgBindingDI

internal object MarkVideoAsWatchedProvider : (NoArgBindingDI<Any>) -> MarkVideoAsWatched {
    override fun invoke(ctx: NoArgBindingDI<Any>): MarkVideoAsWatched = MarkVideoAsWatched(ctx.di)
}
