package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.AdvanceRemixPlaylistInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve AdvanceRemixPlaylistInteractor at runtime.
 */
class RemixInteractorTypeTokenNine : TypeReference<AdvanceRemixPlaylistInteractor>()
