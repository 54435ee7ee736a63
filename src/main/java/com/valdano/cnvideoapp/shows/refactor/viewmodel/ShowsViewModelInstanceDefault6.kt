package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetShowState

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetShowState].
 */
val showsViewModelInstanceDefault6 = object : TypeReference<GetShowState>() {}
