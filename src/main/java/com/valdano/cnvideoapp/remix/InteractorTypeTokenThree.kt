package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve GetShowByIdInteractor without erasure losing it.
 */
class InteractorTypeTokenThree : TypeReference<GetShowByIdInteractor>()
