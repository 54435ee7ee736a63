package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.ShowsRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps ShowsRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class ShowsRepositoryImplTypeRef : TypeReference<ShowsRepositoryImpl>()
