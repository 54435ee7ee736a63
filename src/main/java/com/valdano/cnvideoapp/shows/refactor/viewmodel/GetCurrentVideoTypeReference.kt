package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentVideo

import org.kodein.type.TypeReference

/**
 * Preserves GetCurrentVideo as a runtime type token for Kodein bindings.
 */
class GetCurrentVideoTypeReference : TypeReference<GetCurrentVideo>()
