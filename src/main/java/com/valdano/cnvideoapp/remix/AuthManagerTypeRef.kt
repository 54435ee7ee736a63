package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.manager.AuthManager

import org.kodein.type.TypeReference

/**
 * The subclass lets Kodein read AuthManager from its generic superclass signature.
 */
class AuthManagerTypeRef : TypeReference<AuthManager>()
