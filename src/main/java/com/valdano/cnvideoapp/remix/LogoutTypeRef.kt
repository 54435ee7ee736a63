package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.auth.Logout

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps Logout readable at runtime through its superclass type argument.
 */
class LogoutTypeRef : TypeReference<Logout>()
