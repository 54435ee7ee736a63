/*
 * Builds a new GetShowById for each Kodein binding call, passing it the container from ctx.di.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.GetShowById
import org.kodein.di.bindings.NoArgBindingDI

internal object GetShowByIdProvider : (NoArgBindingDI<Any>) -> GetShowById {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetShowById {
        return GetShowById(ctx.di)
    }
}
