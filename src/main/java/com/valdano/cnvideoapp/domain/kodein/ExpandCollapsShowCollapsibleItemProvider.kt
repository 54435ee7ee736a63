/*
 * Stateless function object for Kodein bindings: every call creates a new
 * ExpandCollapsShowCollapsibleItem wired to the binding context's DI container.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.ExpandCollapsShowCollapsibleItem
import org.kodein.di.bindings.NoArgBindingDI

internal object ExpandCollapsShowCollapsibleItemProvider : (NoArgBindingDI<Any>) -> ExpandCollapsShowCollapsibleItem {
    override fun invoke(ctx: NoArgBindingDI<Any>) = ExpandCollapsShowCollapsibleItem(ctx.di)
}
