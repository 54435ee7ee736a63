package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.SetOnNextNewVideoUseCase

import org.kodein.type.TypeReference

/**
 * Subclassing keeps this use case type available at runtime despite erasure.
 */
class SetOnNextNewVideoTypeRef : TypeReference<SetOnNextNewVideoUseCase>()
