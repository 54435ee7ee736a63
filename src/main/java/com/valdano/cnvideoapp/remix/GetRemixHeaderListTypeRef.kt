package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.GetRemixHeaderList

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps GetRemixHeaderList as the generic superclass argument for Kodein
 * lookup.
 */
class GetRemixHeaderListTypeRef : TypeReference<GetRemixHeaderList>()
