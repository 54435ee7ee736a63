package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoWatchedInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve MarkVideoWatchedInteractor at runtime.
 */
class RemixInteractorTypeTokenTen : TypeReference<MarkVideoWatchedInteractor>()
