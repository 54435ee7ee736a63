package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.service.entity.mapper.FreePreviewMapper
import org.kodein.type.TypeReference

/**
 * Subclassing keeps FreePreviewMapper as a generic supertype readable at runtime.
 */
class FreePreviewMapperTypeRef : TypeReference<FreePreviewMapper>()
