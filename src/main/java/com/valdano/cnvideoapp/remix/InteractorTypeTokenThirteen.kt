package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.VisitStateInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve VisitStateInteractor at runtime.
 */
class InteractorTypeTokenThirteen : TypeReference<VisitStateInteractor>()
