@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.remix

import org.kodein.type.TypeReference

/**
 * Subclassing keeps the Boolean type argument readable at runtime for Kodein.
 */
class BooleanTypeToken : TypeReference<Boolean>()
