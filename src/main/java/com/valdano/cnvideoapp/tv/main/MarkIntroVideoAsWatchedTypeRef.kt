package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoAsWatched

/**
 * Kodein TypeReference subclass keeping MarkIntroVideoAsWatched's type at runtime for injection
 * lookup.
 */
class MarkIntroVideoAsWatchedTypeRef : TypeReference<MarkIntroVideoAsWatched>()
