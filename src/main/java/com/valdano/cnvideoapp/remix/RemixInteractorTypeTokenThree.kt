package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderFeedUseCase

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve RemixShowHeaderFeedUseCase at runtime.
 */
class RemixInteractorTypeTokenThree : TypeReference<RemixShowHeaderFeedUseCase>()
