package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetShowById

import org.kodein.type.TypeReference

/**
 * GetShowById is kept as the generic superclass argument, which survives erasure.
 */
class GetShowByIdTypeRef : TypeReference<GetShowById>()
