/*
 * Function object passed to Kodein bindings; constructs SelectRemixHeader with the DI container of
 * the binding context.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.remix.SelectRemixHeader
import org.kodein.di.bindings.NoArgBindingDI

internal object SelectRemixHeaderProvider : (NoArgBindingDI<Any>) -> SelectRemixHeader {
    override fun invoke(ctx: NoArgBindingDI<Any>): SelectRemixHeader = SelectRemixHeader(ctx.di)
}
