package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.NextNfYPlaylistVideo

import org.kodein.type.TypeReference

/**
 * NextNfYPlaylistVideo is kept as the superclass type argument, which is readable at runtime.
 */
class NextNfYPlaylistVideoTypeRef : TypeReference<NextNfYPlaylistVideo>()
