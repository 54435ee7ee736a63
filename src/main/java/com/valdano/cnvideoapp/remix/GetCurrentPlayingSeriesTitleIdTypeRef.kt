package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.GetCurrentPlayingSeriesTitleId

import org.kodein.type.TypeReference

/**
 * GetCurrentPlayingSeriesTitleId is kept readable at runtime through the generic superclass.
 */
class GetCurrentPlayingSeriesTitleIdTypeRef : TypeReference<GetCurrentPlayingSeriesTitleId>()
