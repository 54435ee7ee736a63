@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE") // Kodein's TypeReference (internal in Kotlin, public in the bytecode) as the decompiled generic<T>() token
package com.valdano.cnvideoapp.data.kodein

import okhttp3.OkHttpClient

import org.kodein.type.TypeReference

/**
 * The subclass keeps the OkHttpClient type argument so the "CN" binding can be found.
 */
class OkHttpClientTypeToken : TypeReference<OkHttpClient>()
