package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated

import org.kodein.type.TypeReference

/**
 * IsAuthenticated is kept in the generic superclass so Kodein can resolve it.
 */
class IsAuthenticatedTypeRef : TypeReference<IsAuthenticated>()
