package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetLikedShows

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps GetLikedShows as the superclass type argument for Kodein.
 */
class GetLikedShowsTypeRef : TypeReference<GetLikedShows>()
