package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.HandleVideoListBack

import org.kodein.type.TypeReference

/**
 * Kodein type token for [HandleVideoListBack].
 */
val showsViewModelInstanceDefault18 = object : TypeReference<HandleVideoListBack>() {}
