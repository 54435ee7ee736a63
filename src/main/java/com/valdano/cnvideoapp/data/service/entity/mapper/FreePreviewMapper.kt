/*
 * Wraps the DTO's enabled flag in a FreePreview model; transform does not use the injected DI
 * container.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.FreePreview
import com.valdano.cnvideoapp.data.service.entity.FreePreviewDto
import org.kodein.di.DI
import org.kodein.di.DIAware

open class FreePreviewMapper(override val di: DI) : DIAware {
    fun transform(freePreviewDto: FreePreviewDto): FreePreview {
        return FreePreview(freePreviewDto.enabled)
    }
}
