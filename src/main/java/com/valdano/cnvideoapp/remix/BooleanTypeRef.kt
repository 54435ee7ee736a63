@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import org.kodein.type.TypeReference

/**
 * The subclass fixes Boolean as the superclass type argument, so Kodein can read it despite
 * erasure.
 */
class BooleanTypeRef : TypeReference<Boolean>()
