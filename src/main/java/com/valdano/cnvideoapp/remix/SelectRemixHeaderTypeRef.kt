package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.SelectRemixHeader

import org.kodein.type.TypeReference

/**
 * The subclass keeps SelectRemixHeader readable at runtime through its generic superclass.
 */
class SelectRemixHeaderTypeRef : TypeReference<SelectRemixHeader>()
