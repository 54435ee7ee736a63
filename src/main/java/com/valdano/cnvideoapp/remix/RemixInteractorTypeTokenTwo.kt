package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.SelectedShowHeaderUseCase

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve SelectedShowHeaderUseCase at runtime.
 */
class RemixInteractorTypeTokenTwo : TypeReference<SelectedShowHeaderUseCase>()
