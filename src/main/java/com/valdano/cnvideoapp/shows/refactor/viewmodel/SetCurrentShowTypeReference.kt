package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.interactor.refactor.SetCurrentShow

import org.kodein.type.TypeReference

/**
 * Lets Kodein resolve SetCurrentShow by its full type at runtime.
 */
class SetCurrentShowTypeReference : TypeReference<SetCurrentShow>()
