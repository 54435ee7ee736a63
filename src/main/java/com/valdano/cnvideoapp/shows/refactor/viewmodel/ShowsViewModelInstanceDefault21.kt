package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.SetOnNextNewVideo

import org.kodein.type.TypeReference

/**
 * Kodein type token for [SetOnNextNewVideo].
 */
val showsViewModelInstanceDefault21 = object : TypeReference<SetOnNextNewVideo>() {}
