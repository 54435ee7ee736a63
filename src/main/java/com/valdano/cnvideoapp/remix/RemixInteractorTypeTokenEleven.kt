package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoWatchedInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve MarkIntroVideoWatchedInteractor at runtime.
 */
class RemixInteractorTypeTokenEleven : TypeReference<MarkIntroVideoWatchedInteractor>()
