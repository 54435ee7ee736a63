package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.BingeGameAssetsUseCase

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve BingeGameAssetsUseCase at runtime.
 */
class InteractorTypeTokenSeven : TypeReference<BingeGameAssetsUseCase>()
