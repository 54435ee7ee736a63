package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.GetNfYPlaylist

import org.kodein.type.TypeReference

/**
 * Subclassing keeps GetNfYPlaylist in the superclass signature, which survives erasure.
 */
class GetNfYPlaylistTypeRef : TypeReference<GetNfYPlaylist>()
