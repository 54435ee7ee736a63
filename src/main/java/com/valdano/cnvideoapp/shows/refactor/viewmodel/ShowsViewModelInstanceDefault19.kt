package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.IsShowHomeVisibile

import org.kodein.type.TypeReference

/**
 * Kodein type token for [IsShowHomeVisibile].
 */
val showsViewModelInstanceDefault19 = object : TypeReference<IsShowHomeVisibile>() {}
