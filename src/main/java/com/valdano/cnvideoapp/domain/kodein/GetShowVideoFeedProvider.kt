/*
 * Produces GetShowVideoFeed for a Kodein binding by constructing it with the binding context's DI
 * container.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.GetShowVideoFeed
import org.kodein.di.bindings.NoArgBindingDI

internal object GetShowVideoFeedProvider : (NoArgBindingDI<Any>) -> GetShowVideoFeed {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetShowVideoFeed = GetShowVideoFeed(ctx.di)
}
