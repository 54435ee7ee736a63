package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.tv.GetPlayingVideoHeaderIndex

/**
 * Kodein TypeReference subclass keeping GetPlayingVideoHeaderIndex's type at runtime for injection
 * lookup.
 */
class GetPlayingVideoHeaderIndexTypeRef : TypeReference<GetPlayingVideoHeaderIndex>()
