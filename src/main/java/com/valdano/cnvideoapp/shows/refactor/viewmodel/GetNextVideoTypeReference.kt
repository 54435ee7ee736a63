package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.GetNextVideo

import org.kodein.type.TypeReference

/**
 * Runtime type token for GetNextVideo, since erasure would otherwise drop it.
 */
class GetNextVideoTypeReference : TypeReference<GetNextVideo>()
