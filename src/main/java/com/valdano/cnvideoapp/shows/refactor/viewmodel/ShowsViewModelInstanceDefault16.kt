package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetShowById

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetShowById].
 */
val showsViewModelInstanceDefault16 = object : TypeReference<GetShowById>() {}
