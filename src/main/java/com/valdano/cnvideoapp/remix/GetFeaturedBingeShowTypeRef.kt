package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetFeaturedBingeShow

import org.kodein.type.TypeReference

/**
 * GetFeaturedBingeShow survives erasure because it is the superclass type argument.
 */
class GetFeaturedBingeShowTypeRef : TypeReference<GetFeaturedBingeShow>()
