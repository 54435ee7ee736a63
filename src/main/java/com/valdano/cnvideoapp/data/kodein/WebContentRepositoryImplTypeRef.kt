package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.WebContentRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps WebContentRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class WebContentRepositoryImplTypeRef : TypeReference<WebContentRepositoryImpl>()
