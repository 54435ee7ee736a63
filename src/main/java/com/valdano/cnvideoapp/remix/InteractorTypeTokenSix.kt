package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.FeaturedBingeShowUseCase

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve FeaturedBingeShowUseCase at runtime.
 */
class InteractorTypeTokenSix : TypeReference<FeaturedBingeShowUseCase>()
