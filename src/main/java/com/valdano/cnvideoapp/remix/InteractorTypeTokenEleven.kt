package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.MarkShowStuntModelClickedInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve MarkShowStuntModelClickedInteractor at runtime.
 */
class InteractorTypeTokenEleven : TypeReference<MarkShowStuntModelClickedInteractor>()
