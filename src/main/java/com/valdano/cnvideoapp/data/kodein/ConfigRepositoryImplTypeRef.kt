package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.ConfigRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps ConfigRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class ConfigRepositoryImplTypeRef : TypeReference<ConfigRepositoryImpl>()
