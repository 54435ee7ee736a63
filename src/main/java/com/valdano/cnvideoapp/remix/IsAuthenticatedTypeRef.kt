@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated

import org.kodein.type.TypeReference

/**
 * IsAuthenticated is kept in the generic superclass so Kodein can resolve it.
 */
class IsAuthenticatedTypeRef : TypeReference<IsAuthenticated>()
