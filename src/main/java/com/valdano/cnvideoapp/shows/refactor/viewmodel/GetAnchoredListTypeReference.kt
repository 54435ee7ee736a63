package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.GetAnchoredList

import org.kodein.type.TypeReference

/**
 * Kodein reads GetAnchoredList from this subclass's generic superclass at runtime.
 */
class GetAnchoredListTypeReference : TypeReference<GetAnchoredList>()
