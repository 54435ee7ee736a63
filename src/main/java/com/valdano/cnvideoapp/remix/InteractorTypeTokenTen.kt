package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.ShowStatesInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve ShowStatesInteractor at runtime.
 */
class InteractorTypeTokenTen : TypeReference<ShowStatesInteractor>()
