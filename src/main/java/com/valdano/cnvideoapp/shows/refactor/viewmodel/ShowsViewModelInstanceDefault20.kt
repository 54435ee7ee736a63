package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentShow

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetCurrentShow].
 */
val showsViewModelInstanceDefault20 = object : TypeReference<GetCurrentShow>() {}
