package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistUpdater

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve RemixPlaylistUpdater at runtime.
 */
class RemixInteractorTypeTokenSeven : TypeReference<RemixPlaylistUpdater>()
