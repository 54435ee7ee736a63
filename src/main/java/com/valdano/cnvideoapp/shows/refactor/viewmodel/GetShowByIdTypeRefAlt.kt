package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor

import org.kodein.type.TypeReference

/**
 * Subclassing keeps GetShowByIdInteractor available at runtime despite type erasure.
 */
class GetShowByIdTypeRefAlt : TypeReference<GetShowByIdInteractor>()
