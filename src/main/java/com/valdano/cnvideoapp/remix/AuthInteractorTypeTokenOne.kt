package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticatedInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve IsAuthenticatedInteractor at runtime.
 */
class AuthInteractorTypeTokenOne : TypeReference<IsAuthenticatedInteractor>()
