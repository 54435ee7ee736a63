package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched

import org.kodein.type.TypeReference

/**
 * The subclass keeps MarkVideoAsWatched in its generic superclass for Kodein type lookup.
 */
class MarkVideoAsWatchedTypeRef : TypeReference<MarkVideoAsWatched>()
