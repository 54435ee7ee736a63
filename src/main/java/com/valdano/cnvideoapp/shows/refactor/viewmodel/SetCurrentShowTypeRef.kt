package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.SetCurrentShowUseCase

import org.kodein.type.TypeReference

/**
 * Subclassing keeps this use case type available at runtime despite erasure.
 */
class SetCurrentShowTypeRef : TypeReference<SetCurrentShowUseCase>()
