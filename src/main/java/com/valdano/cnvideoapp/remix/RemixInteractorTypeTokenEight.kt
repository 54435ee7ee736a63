package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.PlayRemixItemInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve PlayRemixItemInteractor at runtime.
 */
class RemixInteractorTypeTokenEight : TypeReference<PlayRemixItemInteractor>()
