package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoAsWatched

import org.kodein.type.TypeReference

/**
 * MarkIntroVideoAsWatched survives erasure because it is the superclass type argument.
 */
class MarkIntroVideoAsWatchedTypeRef : TypeReference<MarkIntroVideoAsWatched>()
