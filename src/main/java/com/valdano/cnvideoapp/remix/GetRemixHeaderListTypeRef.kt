@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.remix.GetRemixHeaderList

import org.kodein.type.TypeReference

/**
 * The concrete subclass keeps GetRemixHeaderList as the generic superclass argument for Kodein
 * lookup.
 */
class GetRemixHeaderListTypeRef : TypeReference<GetRemixHeaderList>()
