package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetVisitState

import org.kodein.type.TypeReference

/**
 * GetVisitState is kept in the superclass signature so Kodein can resolve it.
 */
class GetVisitStateTypeRef : TypeReference<GetVisitState>()
