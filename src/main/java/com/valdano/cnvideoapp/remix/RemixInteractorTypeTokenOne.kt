package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve RemixPlaylistInteractor at runtime.
 */
class RemixInteractorTypeTokenOne : TypeReference<RemixPlaylistInteractor>()
