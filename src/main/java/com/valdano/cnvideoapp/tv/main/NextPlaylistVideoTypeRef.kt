package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.NextPlaylistVideo

/**
 * Kodein TypeReference subclass, so the NextPlaylistVideo type survives erasure for injection.
 */
class NextPlaylistVideoTypeRef : TypeReference<NextPlaylistVideo>()
