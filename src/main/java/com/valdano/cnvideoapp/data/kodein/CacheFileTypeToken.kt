@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import java.io.File

import org.kodein.type.TypeReference

/**
 * The subclass keeps the File type argument so the "cache" directory binding can be found.
 */
class CacheFileTypeToken : TypeReference<File>()
