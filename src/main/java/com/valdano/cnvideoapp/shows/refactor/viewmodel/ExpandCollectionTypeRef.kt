package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.ExpandCollectionInteractor

import org.kodein.type.TypeReference

/**
 * Subclassing keeps this interactor type available at runtime despite erasure.
 */
class ExpandCollectionTypeRef : TypeReference<ExpandCollectionInteractor>()
