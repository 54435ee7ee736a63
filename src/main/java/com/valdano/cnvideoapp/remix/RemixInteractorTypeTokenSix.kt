package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve RemixShowHeaderInteractor at runtime.
 */
class RemixInteractorTypeTokenSix : TypeReference<RemixShowHeaderInteractor>()
