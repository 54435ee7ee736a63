package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.GetSelectedRemixHeader

import org.kodein.type.TypeReference

/**
 * The subclass keeps GetSelectedRemixHeader in its superclass signature for Kodein lookup.
 */
class GetSelectedRemixHeaderTypeRef : TypeReference<GetSelectedRemixHeader>()
