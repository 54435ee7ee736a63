package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetLikedShows

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetLikedShows].
 */
val showsViewModelInstanceDefault5 = object : TypeReference<GetLikedShows>() {}
