/*
 * Function object for a Kodein no-arg binding that constructs GetRemixHeaderList from the
 * context's DI container.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.remix.GetRemixHeaderList
import org.kodein.di.bindings.NoArgBindingDI

internal object GetRemixHeaderListProvider : (NoArgBindingDI<Any>) -> GetRemixHeaderList {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetRemixHeaderList = GetRemixHeaderList(ctx.di)
}
