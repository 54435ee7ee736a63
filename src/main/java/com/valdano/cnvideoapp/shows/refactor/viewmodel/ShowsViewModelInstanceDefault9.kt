package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetConfig

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetConfig].
 */
val showsViewModelInstanceDefault9 = object : TypeReference<GetConfig>() {}
