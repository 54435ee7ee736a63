package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.auth.LogoutInteractor

import org.kodein.type.TypeReference

/**
 * Type token letting Kodein resolve LogoutInteractor at runtime.
 */
class AuthInteractorTypeTokenTwo : TypeReference<LogoutInteractor>()
