package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched

import org.kodein.type.TypeReference

/**
 * Kodein type token for [MarkVideoAsWatched].
 */
val showsViewModelInstanceDefault4 = object : TypeReference<MarkVideoAsWatched>() {}
