@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import android.content.res.Resources

import org.kodein.type.TypeReference

/**
 * The subclass keeps the Resources type argument, which superType then exposes for Kodein lookups.
 */
class TurnerTokenIdResourcesTypeToken : TypeReference<Resources>()
