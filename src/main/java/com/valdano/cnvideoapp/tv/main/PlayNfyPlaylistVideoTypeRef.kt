package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.PlayNfyPlaylistVideo

/**
 * Kodein TypeReference subclass keeping PlayNfyPlaylistVideo's type at runtime for injection
 * lookup.
 */
class PlayNfyPlaylistVideoTypeRef : TypeReference<PlayNfyPlaylistVideo>()
