package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.GetVideoPlaylist

/**
 * Kodein TypeReference subclass, so the GetVideoPlaylist type survives erasure for injection.
 */
class GetVideoPlaylistTypeRef : TypeReference<GetVideoPlaylist>()
