package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.SentAnalytics

import org.kodein.type.TypeReference

/**
 * Kodein type token for [SentAnalytics].
 */
val showsViewModelInstanceDefault2 = object : TypeReference<SentAnalytics>() {}
