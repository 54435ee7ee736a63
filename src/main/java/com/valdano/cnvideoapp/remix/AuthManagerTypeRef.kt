@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.manager.AuthManager

import org.kodein.type.TypeReference

/**
 * The subclass lets Kodein read AuthManager from its generic superclass signature.
 */
class AuthManagerTypeRef : TypeReference<AuthManager>()
