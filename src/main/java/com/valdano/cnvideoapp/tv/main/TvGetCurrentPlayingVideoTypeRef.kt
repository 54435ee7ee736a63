package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetCurrentPlayingVideo

/**
 * Kodein TypeReference subclass keeping TvGetCurrentPlayingVideo's type at runtime for injection
 * lookup.
 */
class TvGetCurrentPlayingVideoTypeRef : TypeReference<TvGetCurrentPlayingVideo>()
