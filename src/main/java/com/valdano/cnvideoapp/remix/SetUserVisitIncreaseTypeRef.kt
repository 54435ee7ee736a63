@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.SetUserVisitIncrease

import org.kodein.type.TypeReference

/**
 * Subclassing keeps SetUserVisitIncrease as a type argument that survives erasure.
 */
class SetUserVisitIncreaseTypeRef : TypeReference<SetUserVisitIncrease>()
