@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.tv.WebContentRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Keeps WebContentRepositoryImpl as a generic supertype, readable at runtime despite erasure.
 */
class WebContentRepositoryImplTypeRef : TypeReference<WebContentRepositoryImpl>()
