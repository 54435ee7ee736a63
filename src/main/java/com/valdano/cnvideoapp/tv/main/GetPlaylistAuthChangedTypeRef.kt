package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.GetPlaylistAuthChanged

/**
 * Kodein TypeReference subclass keeping GetPlaylistAuthChanged's type at runtime for injection
 * lookup.
 */
class GetPlaylistAuthChangedTypeRef : TypeReference<GetPlaylistAuthChanged>()
