package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetNextVideo

/**
 * Kodein TypeReference subclass, so the TvGetNextVideo type survives erasure for injection.
 */
class TvGetNextVideoTypeRef : TypeReference<TvGetNextVideo>()
