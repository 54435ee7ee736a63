package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.RemixCurrentVideoInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve RemixCurrentVideoInteractor at runtime.
 */
class RemixInteractorTypeTokenFour : TypeReference<RemixCurrentVideoInteractor>()
