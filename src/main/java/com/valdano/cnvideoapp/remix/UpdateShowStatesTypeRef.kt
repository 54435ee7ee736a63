package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates

import org.kodein.type.TypeReference

/**
 * UpdateShowStates is kept as the superclass type argument, which is readable at runtime.
 */
class UpdateShowStatesTypeRef : TypeReference<UpdateShowStates>()
