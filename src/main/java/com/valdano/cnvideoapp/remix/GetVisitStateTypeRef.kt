@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetVisitState

import org.kodein.type.TypeReference

/**
 * GetVisitState is kept in the superclass signature so Kodein can resolve it.
 */
class GetVisitStateTypeRef : TypeReference<GetVisitState>()
