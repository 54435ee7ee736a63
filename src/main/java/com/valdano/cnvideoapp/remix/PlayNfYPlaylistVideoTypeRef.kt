package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.PlayNfYPlaylistVideo

import org.kodein.type.TypeReference

/**
 * The concrete subclass lets Kodein read PlayNfYPlaylistVideo from its generic superclass.
 */
class PlayNfYPlaylistVideoTypeRef : TypeReference<PlayNfYPlaylistVideo>()
