@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates

import org.kodein.type.TypeReference

/**
 * UpdateShowStates is kept as the superclass type argument, which is readable at runtime.
 */
class UpdateShowStatesTypeRef : TypeReference<UpdateShowStates>()
