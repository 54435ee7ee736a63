package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetNewShowInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve GetNewShowInteractor at runtime.
 */
class InteractorTypeTokenNine : TypeReference<GetNewShowInteractor>()
