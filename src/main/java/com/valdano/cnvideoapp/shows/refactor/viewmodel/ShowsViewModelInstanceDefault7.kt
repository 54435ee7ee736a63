package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetViewableAdForShow

import org.kodein.type.TypeReference

/**
 * Kodein type token for [GetViewableAdForShow].
 */
val showsViewModelInstanceDefault7 = object : TypeReference<GetViewableAdForShow>() {}
