package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SetUserVisitIncrease

import org.kodein.type.TypeReference

/**
 * Subclassing keeps SetUserVisitIncrease as a type argument that survives erasure.
 */
class SetUserVisitIncreaseTypeRef : TypeReference<SetUserVisitIncrease>()
