package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.GetShowVideoList

import org.kodein.type.TypeReference

/**
 * Subclassing keeps GetShowVideoList visible at runtime for Kodein type resolution.
 */
class GetShowVideoListTypeReference : TypeReference<GetShowVideoList>()
