@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import android.content.Context

import org.kodein.type.TypeReference

/**
 * The subclass keeps the Context type argument, used to scope lookups to the application context.
 */
class ContextTypeToken : TypeReference<Context>()
