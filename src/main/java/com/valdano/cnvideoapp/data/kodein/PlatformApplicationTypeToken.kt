@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import android.app.Application

import org.kodein.type.TypeReference

/**
 * The subclass keeps the Application type argument, which superType then exposes for lookups.
 */
class PlatformApplicationTypeToken : TypeReference<Application>()
