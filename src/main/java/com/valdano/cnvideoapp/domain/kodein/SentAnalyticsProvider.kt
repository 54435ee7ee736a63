/*
 * Constructs a new SentAnalytics for each Kodein binding call, giving it the DI container from
 * ctx.di.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import org.kodein.di.bindings.NoArgBindingDI

internal object SentAnalyticsProvider : (NoArgBindingDI<Any>) -> SentAnalytics {
    override fun invoke(ctx: NoArgBindingDI<Any>): SentAnalytics {
        return SentAnalytics(ctx.di)
    }
}
