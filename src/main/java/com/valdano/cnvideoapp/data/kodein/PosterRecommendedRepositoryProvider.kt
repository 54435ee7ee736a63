/*
 * Kodein binding factory for PosterRecommendedRepositoryImpl.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.PosterRecommendedRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object PosterRecommendedRepositoryProvider : (NoArgBindingDI<Any>) -> PosterRecommendedRepositoryImpl {
    /**
     * The repository receives the binding's container instead of concrete dependencies, so it
     * resolves those itself.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>) = PosterRecommendedRepositoryImpl(di = bindingDI.di)
}
