package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.MarkAdViewedForShow

import org.kodein.type.TypeReference

/**
 * Kodein type token for [MarkAdViewedForShow].
 */
val showsViewModelInstanceDefault8 = object : TypeReference<MarkAdViewedForShow>() {}
