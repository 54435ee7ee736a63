package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SetPlayStatusInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve SetPlayStatusInteractor at runtime.
 */
class InteractorTypeTokenTwelve : TypeReference<SetPlayStatusInteractor>()
