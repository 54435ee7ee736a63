package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetConfig

import org.kodein.type.TypeReference

/**
 * The subclass keeps GetConfig readable through its generic superclass at runtime.
 */
class GetConfigTypeRef : TypeReference<GetConfig>()
