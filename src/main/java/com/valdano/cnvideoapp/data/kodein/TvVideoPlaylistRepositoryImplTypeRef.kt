package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.TvVideoPlaylistRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps TvVideoPlaylistRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class TvVideoPlaylistRepositoryImplTypeRef : TypeReference<TvVideoPlaylistRepositoryImpl>()
