/*
 * Usable wherever Kodein expects a no-arg binding lambda; each call returns a new GetCategories
 * built on ctx.di.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.GetCategories
import org.kodein.di.bindings.NoArgBindingDI

internal object GetCategoriesProvider : (NoArgBindingDI<Any>) -> GetCategories {
    override fun invoke(ctx: NoArgBindingDI<Any>): GetCategories = GetCategories(ctx.di)
}
