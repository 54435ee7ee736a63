/*
 * Kodein binding factory for FreePreviewMapper.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.service.entity.mapper.FreePreviewMapper
import org.kodein.di.bindings.NoArgBindingDI

internal object FreePreviewMapperProvider : (NoArgBindingDI<Any>) -> FreePreviewMapper {
    /**
     * Passes the binding's container to the mapper, so the mapper can look up its own
     * dependencies.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>) = FreePreviewMapper(di = bindingDI.di)
}
