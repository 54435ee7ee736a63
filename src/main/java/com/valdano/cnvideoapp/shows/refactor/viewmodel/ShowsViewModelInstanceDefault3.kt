package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetShowById

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetShowById].
 */
val showsViewModelInstanceDefault3 = object : TypeReference<GetShowById>() {}
