package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.RemixVideoPlaybackUseCase

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve RemixVideoPlaybackUseCase at runtime.
 */
class RemixInteractorTypeTokenFive : TypeReference<RemixVideoPlaybackUseCase>()
