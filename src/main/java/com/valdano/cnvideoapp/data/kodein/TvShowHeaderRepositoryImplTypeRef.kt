package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.TvShowHeaderRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps TvShowHeaderRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class TvShowHeaderRepositoryImplTypeRef : TypeReference<TvShowHeaderRepositoryImpl>()
