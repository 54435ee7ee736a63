@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import org.kodein.type.TypeReference

/**
 * Subclassing keeps String as a generic supertype readable at runtime.
 */
class StringTypeRef25 : TypeReference<String>()
