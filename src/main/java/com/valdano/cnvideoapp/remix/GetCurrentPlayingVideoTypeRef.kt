package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.GetCurrentPlayingVideo

import org.kodein.type.TypeReference

/**
 * The subclass keeps GetCurrentPlayingVideo in the superclass signature, which survives erasure.
 */
class GetCurrentPlayingVideoTypeRef : TypeReference<GetCurrentPlayingVideo>()
