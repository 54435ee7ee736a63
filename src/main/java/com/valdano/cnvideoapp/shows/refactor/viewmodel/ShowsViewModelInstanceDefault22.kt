package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.SetOnPlayingCurrentVideo

import org.kodein.type.TypeReference

/**
 * Kodein type token for [SetOnPlayingCurrentVideo].
 */
val showsViewModelInstanceDefault22 = object : TypeReference<SetOnPlayingCurrentVideo>() {}
