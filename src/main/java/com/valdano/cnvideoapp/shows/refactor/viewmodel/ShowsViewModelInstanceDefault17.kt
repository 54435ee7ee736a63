package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.ExpandCollection

import org.kodein.type.TypeReference

/**
 * Kodein type token for [ExpandCollection].
 */
val showsViewModelInstanceDefault17 = object : TypeReference<ExpandCollection>() {}
